package org.eldatro.pedraw;

/**
   A grouping of ImageCheckboxes.  Only one image checkbox may be
   checked from a group at any one time.

   This class is much like Swing's ButtonGroup class.
*/
public class ImageCheckboxGroup
{
	ImageCheckbox selectedCheckbox = null;
	

	/**
	   The ImageCheckbox that has been selected from this group or
	   null if no checkbox has been selected.
	*/
	public ImageCheckbox getSelectedCheckbox()
	{
	    return selectedCheckbox;
	}
	

	/**
	   Set the selected image checkbox for this group.
	   <p>
	   <code>box</code> - the checkbox to be selected
	*/
	public void setSelectedCheckbox(ImageCheckbox box)
	{
		// A box whose group field isn't this group is ignored; null clears the selection.
		if (box == null || box.group == this)
		{
			ImageCheckbox oldChoice = selectedCheckbox;
			// selectedCheckbox is updated before the old box is unchecked. Otherwise the old box's
			// setState(false) would see itself still selected and stay checked.
			selectedCheckbox = box;
			if (oldChoice != null && oldChoice != box)
			{
				oldChoice.setState(false);
			}
			// The getState test stops the mutual calls between setState and this method from
			// repeating.
			if (box != null && oldChoice != box && !box.getState())
			{
				box.setState(true);
			}
		}
	}
	

	/** Retrieves a String representation of this group and its selected checkbox */
	public String toString()
	{
		return getClass().getName()
				+ "[selectedCheckbox=" + selectedCheckbox + "]";
	}
}
