/*
 * Holds an image status report: an image name and info, a progress number and a one-letter status
 * code. It is filled either from a delimited text record by parse or from a fixed binary body in
 * the byte constructor. Both paths end in updateStatusText, which turns the code and progress into
 * a display line. The status code and text are static, so every instance shares the latest values
 * and each new message overwrites them.
 */
package app.message;

import app.comm.DelimitedMessage;

import java.util.List;

public class ImageStatusMessage extends BaseMessage
{
    private String  imageName;
    private String  imageInfo;
    private int	progress;

    /**
     * Shared by all instances. It is set from a text char, or mapped from a binary number, where
     * any number other than 1 to 4 gives 0x00.
     */
    private static char   statusCode;
    private static String statusText;

    /**
     * Position in the delimited field list; parse moves it past each field it reads.
     */
    private int index = 0;
    /**
     * Bytes consumed by the binary constructor: 100 after a full read (two 48-byte text blocks and
     * one 4-byte word), or 0 when the input was too short.
     */
    private int byteOffset = 0;


    @Override
    public int getByteOffset() {
        return byteOffset;
    }


    public ImageStatusMessage(List<String> fields, int index)
    {
        super();

        type = MessageConstants.MessageType.MSG_IMAGE_STATUS;
        setEnabled(false);

        parseList(fields, index);
    }


    public ImageStatusMessage(byte[] bytes)
    {
        super();

        type = MessageConstants.MessageType.MSG_IMAGE_STATUS;
        setEnabled(false);

        byte[] temp = new byte[4];
        int status = 0;
        int prog = 0;
        int[] data;
        int count = 12;

        // Needs (2*12+1)*4 = 100 bytes. With fewer, nothing is read and the shared status is left
        // as it was.
        if(bytes == null || bytes.length < (2 * count + 1) * temp.length)
            return;

        StringBuffer sb = new StringBuffer();
        // Twelve 4-byte groups are decoded and joined; the second loop reads the next 48 bytes the
        // same way.
        for(int i = 0; i < count; i++) {
            System.arraycopy(bytes, byteOffset, temp, 0, 4);
            sb.append(ByteCodec.decodeText(temp));
            byteOffset += 4;
        }
        sb.toString().trim();

        sb = new StringBuffer();
        for(int i = 0; i < count; i++) {
            System.arraycopy(bytes, byteOffset, temp, 0, 4);
            sb.append(ByteCodec.decodeText(temp));
            byteOffset += 4;
        }
        sb.toString().trim();

        System.arraycopy(bytes, byteOffset, temp, 0, 4);
        int[] dataSizes = {4,9,9,9,1};
        // The word is split into 4, 9, 9, 9 and 1 bits: status first, then three parts that form
        // progress. For example, parts 3, 12 and 7 give 3*10000 + 12*100 + 7 = 31207.
        data = ByteCodec.unpackBits(temp, dataSizes);
        status = data[0];
        prog = data[1] * 10000 + data[2] * 100 + data[3];
        setProgress(prog);
        setStatusFromCode(status);
        byteOffset += 4;
        updateStatusText();
    }


    public static void resetStatusText()
    {
        // Clears the shared text only while the shared code is 'Q'; other statuses keep their
        // text.
        if(statusCode == 'Q')
            statusText = "";
    }


    private void updateStatusText()
    {
        String temp = null;
        // Any code other than F, I, X or Q leaves the text null.
        switch(statusCode)
        {
            case 'F':
                temp = "FAILED IMAGE REQ";
                break;
            case 'I':
                temp = "IMAGE PROGRESS " + progress;
                break;
            case 'X':
                temp = "NO IMAGE SERVER";
                break;
            case 'Q':
                temp =  "Map Que ";
                // Unpacks progress in base 100. 31207 gives 3, then 312 % 100 = 12, then 7, shown
                // as "Map Que 3/12/7".
                temp += progress / 10000 % 100;
                temp += "/"+ progress / 100 % 100 + "/" + progress % 100;
                break;
        }
        statusText = temp;
    }


    public void setImageInfo(String name)
    {
        imageInfo = name;
    }


    public void setStatusCode(char code)
    {
        statusCode = code;
    }


    public void setStatusFromCode(int status)
    {
        // Reset first, so a number outside 1 to 4 leaves code 0x00, which updateStatusText treats
        // as unknown.
        statusCode = 0x00;
        switch(status)
        {
            case 1:
                statusCode = 'I';
                break;
            case 2:
                statusCode = 'X';
                break;
            case 3:
                statusCode = 'F';
                break;
            case 4:
                statusCode = 'Q';
                break;
        }
    }


    @Override
    public String toDisplayString()
    {
        StringBuffer sb = new StringBuffer();
        sb.append(super.toDisplayString()).append(statusCode);
        return sb.toString();
    }


    @Override
    public void parse(DelimitedMessage msg, int offset)
    {
        index = offset;

        // A null list or an out-of-range offset leaves every field unset; index still records the
        // offset.
        if(msg == null || msg.getFields() == null || offset < 0 || offset >= msg.getFields().size())
            return;

        // RECORD MESSAGE FIELDS ---------------------------------
        fields = new ProtocolRecordMessage(msg.getFields(), index);
        // The record head gives the position where the image name sits; progress, info and the
        // status char follow it in that order.
        int start = fields.getOffset();
        index = start + 1;

        setImageName(msg.getField(start));
        setProgress(msg.getInt(index++));
        setImageInfo(msg.getField(index++));
        setStatusCode(msg.getChar(index++));

        // Runs last so the text reflects the code and progress just read.
        updateStatusText();
    }


    public void setImageName(String name)
    {
        imageName = name;
    }


    public void setProgress(int progress)
    {
        this.progress = progress;
    }

}
