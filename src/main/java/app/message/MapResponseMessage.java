/*
 * Builds a map response that lists up to nine map files, each with a name, a count and a type,
 * plus a map id and a declared file count. It can be built from a text field list or from a binary
 * block. In the binary form, two packed header words come first, then 52-byte entries. The text
 * form needs exactly nine name/count/type slots. getMapFile gives indexed access to the entries,
 * and getByteOffset reports the bytes the binary form occupies.
 */
package app.message;

import app.message.MessageConstants.MessageType;
import android.util.Log;

import app.comm.DelimitedMessage;
import app.model.MapFileEntry;
import com.lornevex.android.apps.liferingwatch.jv.utils.AppConstants;

import java.util.ArrayList;
import java.util.List;

public class MapResponseMessage extends BaseMessage 
{
	private static final String logTag = AppConstants.appName;
	private static final String className = MapResponseMessage.class.getSimpleName();

	/**
	 * Created in every constructor, so it is never null after construction.
	 */
	private List<MapFileEntry> mapFiles;
	private int mapId;
	private int mapFileCount;
	private int dataLength = 0;
	
	private int fieldOffset = 0;
	
	public MapResponseMessage()
	{
		super();
		mapFiles = new ArrayList<MapFileEntry>();
		type = MessageType.MSG_MAP_RESPONSE;
		setEnabled(false);
	}
	
	public MapResponseMessage(List<String> text, int offset) 
	{
		super();
		mapFiles = new ArrayList<MapFileEntry>();
		type = MessageType.MSG_MAP_RESPONSE;
		setEnabled(false);

		this.parseList(text, offset);
	}

	/**
	 * The layout is word 0 packed as a 4-bit count and seven 4-bit type codes, and word 1 packed
	 * as two more type codes, a 5-bit map id and unused bits. Each entry then takes 13 words: 12
	 * words of name text and one count word. The caller must supply at least 8 bytes.
	 */
	public MapResponseMessage(byte[] data)
	{
		super();

		mapFiles = new ArrayList<MapFileEntry>();
		type = MessageType.MSG_MAP_RESPONSE;
		setEnabled(false);

		byte[] InBuffer = new byte[4];
        int[] elements = new int[9]; // type of each of the nine map file slots

		System.arraycopy(data, 0, InBuffer, 0, 4);
        int[] elements0 = ByteCodec.unpackBits(InBuffer, new int[] {4,    // map file count
                                                                    4,    // map file 0 type
                                                                    4,    // map file 1 type
                                                                    4,    // map file 2 type
                                                                    4,    // map file 3 type
                                                                    4,    // map file 4 type
                                                                    4,    // map file 5 type
                                                                    4, }  // map file 6 type
                                                                    );

        setMapFileCount(elements0[0]);
        for(int i = 1; i <= 7; i++)
            elements[i-1] = elements0[i];

        System.arraycopy(data, 4, InBuffer, 0, 4);
        int[] elements1 = ByteCodec.unpackBits(InBuffer, new int[] {4,     // map file 7 type
                                                                     4,     // map file 8 type
                                                                     5,     // map id
                                                                     3,     // unused
                                                                     16});  // unused
        elements[7] = elements1[0];
        elements[8] = elements1[1];

        setMapId(elements1[2]);

		// Entry idx starts at 8 + idx*52. The loop stops at the declared count, at nine slots, or
		// when the array has no room for the whole entry. For example, a count of 2 needs 112
		// bytes.
		for (int idx = 0; idx < this.getMapFileCount() && idx < elements.length && 8 + ((idx + 1) * 13 * 4) <= data.length; idx++)
		{
			MapFileEntry mfEntry = new MapFileEntry();

            mfEntry.setTypeFromNumber(elements[idx]);

			StringBuffer name = new StringBuffer();

			for(int i = 0; i < 12; i++) {

                System.arraycopy(data, 8 + (idx*13*4) + 4*i, InBuffer, 0, 4);
                name.append( ByteCodec.decodeText(InBuffer) );

			}

			String NewString = name.toString().trim();  // removes surrounding whitespace
			if (NewString != null) {
				// Lower-cases only the text from the last dot onward, so "Map.TXT" becomes
				// "Map.txt" and the base name keeps its case.
				int i = NewString.lastIndexOf(".");  // regardless of file name, only allow lower-case extensions.
				if (i >= 0) {
					NewString = NewString.substring(0, i) + NewString.toLowerCase().substring(i, NewString.length());  // poor-man's replace
				}
				else NewString = name.toString().trim();
			}
			mfEntry.setName(NewString);

            System.arraycopy(data, 8 + (idx*13*4) + 4*12, InBuffer, 0, 4);
            mfEntry.setCount( (int)ByteCodec.readWord(InBuffer) );

			this.mapFiles.add(mfEntry);
		}

        // Computed from the declared count, even when fewer entries were read because of the
        // nine-slot or length limits.
        this.dataLength = 8 + ( this.getMapFileCount() * 13 * 4 );
	}

	public void setMapFileCount(int mapCount) {
		this.mapFileCount = mapCount;
	}

	@Override
	public int getByteOffset() {
		return dataLength;
	}

	@Override
	public String serialize() 
	{
		StringBuffer buffer = new StringBuffer();

		buffer.append(fields.describe());
		buffer.append(":").append(this.mapId);
		buffer.append(":").append(this.mapFileCount);

		if(this.mapFiles != null)
		{
			for(int i = 0; i < this.mapFiles.size(); i++) 
			{
				buffer.append(":").append(this.mapFiles.get(i).describe());
			}
		}
		else
		{
			Log.e(logTag, String.format("%s - asMessage() MapFileList is null",
					className));
		}

		return buffer.toString();
	}

	@Override
	public String toDisplayString() 
	{
		StringBuffer buffer = new StringBuffer();
		
		buffer.append(super.toDisplayString());
		
		buffer.append(this.mapId + " ");
		buffer.append(this.mapFileCount + " ");


		
		return buffer.toString();
	}

	@Override
	public void parse(DelimitedMessage text, int offset) 
	{
		int i = 0;
		fieldOffset = offset;
		
		if((text != null) &&
		   (text.getFields() != null) &&
		   (offset >= 0) &&
		   (offset < text.getFields().size()))
		{
			fields = new ProtocolRecordMessage(text, offset);

			fieldOffset = fields.getOffset();

			this.setMapId(text.getInt(fieldOffset));
			fieldOffset++;
			
			this.setMapFileCount(text.getInt(fieldOffset));
			fieldOffset++;
			
			// The fields after the count are expected to be whole name/count/type triples.
			int mod = ((text.getFields().size() - fieldOffset) % 3);
			int div = ((text.getFields().size() - fieldOffset) / 3);
			
			if(mod == 0)
			{
				// the text form always carries nine map file slots
				if(div == 9)
				{
					// Only the first mapFileCount slots are read, and a slot whose name is empty
					// adds no entry.
					for(i = 0; i < this.mapFileCount; i++) 
					{
						String name = text.getField(fieldOffset++);
						
						if((name != null) && (name.length() > 0))
						{
							MapFileEntry mfEntry = new MapFileEntry();
							mfEntry.setName(name);
							mfEntry.setCount(text.getInt(fieldOffset++));
							mfEntry.setTypeCode(text.getChar(fieldOffset++));
							
							this.mapFiles.add(mfEntry);
						}
					}
				}
				else
				{
					Log.e(logTag, String.format("%s - Invalid number of remaining fields [%d] compared to number of map files on message [%d]",
							            className, div, this.mapFileCount));
				}
			}
			else
			{
				Log.e(logTag, String.format("%s - Invalid number of remaining fields [%d] : offset [%d] = modulus [%d]",
						className, (text.getFields().size() - fieldOffset), 3, mod));			
			}
		}
		else
		{
			Log.e(logTag, String.format("%s - Parsing Error - fields list was null or offset [%d] was invalid",
				            className, offset));
		}		
	}

	@Override
	public void parseList(List<String> text, int offset) 
	{
		parse(new DelimitedMessage(text, "\n"), offset);
	}
	
	/**
	 * Returns null for an index outside the list. The list is locked while it is read.
	 */
	public MapFileEntry getMapFile(int index)
	{
		MapFileEntry mfEntry = null;

        synchronized (this.mapFiles) {
            if ((index >= 0) && (index < this.mapFiles.size())) {
                if (!(this.mapFiles.isEmpty())) {
                    mfEntry = this.mapFiles.get(index);

                }
            }
        }

		return mfEntry;
	}
	
	public int getMapId()
	{
		return this.mapId;
	}
	
	public int getMapFileCount()
	{
		return this.mapFileCount;
	}

	public void setMapId(int mapId)
	{
		this.mapId = mapId;
	}
}
