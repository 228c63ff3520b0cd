/*
 * Looks up AddressPair entries by scanning an internal list and returning the first whose key
 * equals a ShortText. findByKey and findForEntry wrap a String or a CallSign value into that form,
 * and a null argument at any level returns null.
 */
package app.model;

import java.util.ArrayList;

import com.lornevex.android.apps.liferingwatch.jv.utils.AppConstants;

public class EntryRegistry 
{  private final ArrayList<AddressPair> entries = new ArrayList<AddressPair>(32);
   private static final String CLASS_NAME = EntryRegistry.class.getSimpleName();
   private static final String APP_TAG = AppConstants.appName;

   public AddressPair findByKey(String key)
   {  if ( key != null)
	  return findByIdentifier(new ShortText(key));
      return null;
   }
 
   public AddressPair findByIdentifier( ShortText value)
   { if ( value != null)
     {  for ( AddressPair entry : entries)
        {  if ( entry.getKey().equals(value))
           {  return entry;
           }
        }
     }
     return null;
   }
   
   public AddressPair findForEntry( CallSign sender)
   {  if ( sender != null)
	  return findByKey(sender.getValue());
	  return null;
   }
}
