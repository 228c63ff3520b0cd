/*
 * Tags a wrapped object by its class: SessionInfo 1, AlertRecord 2, MedicalReport 0, anything else
 * or null -1.
 */
package app.model;

public class TypedItem {
	Object item;
	public int type=-1;

	public TypedItem(Object item)
	{
		if(item instanceof SessionInfo)
		{
			type = 1;
		}
		else if(item instanceof AlertRecord)
		{
			type = 2;
		}
		else if(item instanceof MedicalReport)
		{
			type = 0;
		}
		this.item=item;
	}

	public Object getItem() {
		return item;
	}
}
