package org.eldatro.pedraw.util;

import java.beans.SimpleBeanInfo;

/**
 * BeanInfo for PDLauncher.
 */
public class PDLauncherBeanInfo extends SimpleBeanInfo {}
