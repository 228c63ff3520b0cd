package app.message;

import app.comm.DelimitedMessage;
import app.comm.ShapeRecord;

import com.lornevex.android.apps.liferingwatch.jv.utils.AppConstants;

import java.io.Serializable;
import java.util.List;

/**
 * Graphics Message
 * 
 * Individual Graphics message
 * 
 */

public class GraphicsMessage extends BaseMessage implements Serializable
{
  private final static String TAG = GraphicsMessage.class.getSimpleName();

  // base offset
  private int length = 0;
  int headerSize = 544;
  
  // class model variables
  AppConstants.ShapeType category;
  int index;
  int count;
  long timeStamp; // time stamp

  String name; // name
  AppConstants.GraphicsType kind;
  long size;
  String code; // shape code

  long created; // shape creation date,time
  String label; // shape label
  int priority; // shape priority
  
  int depth; // shape depth
  int level; // shape level
  String summary; // shape summary
  ShapeRecord sender; // shape sender
  int flags; // shape flags
  
  String title2; // shape title
  String text; // shape text
  String message;
  
  //
  // constructor
  //
  
  /**
   * Basic constructor, sets the message type
   */
  public GraphicsMessage()
  {
    super();
    
    // specify message type
    this.type = MessageConstants.MessageType.MSG_DB_GRAPHICS;
    
    setEnabled(true);
    
    // The reported byte length is fixed at 544 header bytes plus 4760 body bytes, 5304 in total,
    // whatever the fields hold.
    length = headerSize + 4760;
  }
    
  //
  // implementation of BaseMessage methods
  //
  
  @Override
  public int getByteOffset() {
    return length;
  }
  
  @Override
  public String serialize() {
    StringBuffer line = new StringBuffer();

    // Always returns an empty string; no field of this message is written out.
    return (line.toString());
  }
  
  @Override
  public String toDisplayString() {
    StringBuffer line = new StringBuffer();

    line.append(super.toDisplayString());

    return (line.toString());
  }
  
  //
  // protocol methods
  //

  @Override
  public void parse(DelimitedMessage dm, int offset) 
  {
    // no fields are parsed for this message
  }
  
  @Override
  /*
   * Parse the fields from the message and set the proper variables in this class. Make sure to adjust the offset
   */
  public void parseList(List<String> fields, int offset) {
    // Lines are joined with "\n", so parse receives them as one delimited record; parse itself
    // reads nothing.
    parse( new DelimitedMessage(fields, "\n"), offset );
  }
  
  //
  // accessor methods
  //

  /**
   * @return the category
   */
  public AppConstants.ShapeType getCategory()
  {
    return category;
  }
  /**
   * @return the text
   */
  public String getText()
  {
    return text;
  }
  /**
   * @return the title
   */
  public String getTitle()
  {
    return title2;
  }
  /**
   * @return the kind
   */
  public AppConstants.GraphicsType getKind()
  {
    return kind;
  }
  /**
   * @return the code
   */
  public String getCode()
  {
    return code;
  }
  /**
   * @return the label
   */
  public String getLabel()
  {
    return label;
  }

  /**
   * @return the name
   */
  public String getName()
  {
    return name;
  }

  /**
   * @return the sender
   */
  public ShapeRecord getSender()
  {
    return sender;
  }

  /**
   * @return the message
   */
  public String getMessage()
  {
    return message;
  }
  
  //
  // mutator methods
  //
  
  public void setLabel(String label)
  {
    this.label = label;
  }
  public void setTimeStamp(long timeStamp)
  {
    this.timeStamp = timeStamp;
  }
  public void setName(String name)
  {
    this.name = name;
  }
  public void setPriority(int priority)
  {
    this.priority = priority;
  }
  public void setSender(ShapeRecord sender)
  {
    this.sender = sender;
  }
  public void setFlags(int flags)
  {
    this.flags = flags;
  }
  
  public void setCount(int count)
  {
    this.count = count;
  }
  public void setCreated(long created)
  {
    this.created = created;
  }
  public void setMessage(String message)
  {
    // Newlines are removed so the message cannot break across lines of a newline-delimited record;
    // a null message throws here.
    if( message.contains("\n") )
      message = message.replaceAll( "\n", "");
    
    this.message = message;
  }
  public void setIndex(int index)
  {
    this.index = index;
  }
  public void setCategory(AppConstants.ShapeType category)
  {
    this.category = category;
  }
  public void setSummary(String summary)
  {
    this.summary = summary;
  }
  public void setSize(long size)
  {
    this.size = size;
  }
  public void setText(String text) {
    // File content is stored untouched; all other kinds are cleaned, so kind must be set before
    // text for the right rule to apply.
    if (kind == AppConstants.GraphicsType.GRAPHICS_FILE)
      this.text = text;
    else {
    String strippedText;
    
    strippedText = text.replaceAll("[^a-zA-Z0-9/\\-#:;,]", "");
      
      // Removing replacement characters wins over the whitelist: text holding any U+FFFD keeps all
      // its other characters. Only text without them is cut down to letters, digits and / - # : ;
      // ,. The paired check removes the same set as the single one, since the single form also
      // matches pairs.
      if (text.contains("\ufffd\ufffd")) {
        text = text.replaceAll("\ufffd\ufffd", "");
        this.text = text;
      }
      else if (text.contains("\ufffd")) {
        text = text.replaceAll("\ufffd", "");
        this.text = text;
      }
      else if (!text.equals(strippedText)) {
        this.text = strippedText;
      }
      else {
        this.text = text;
      }
    }
  }
  public void setTitle2(String title2) {
    this.title2 = title2;
  }
  public void setLevel(int level) {
    this.level = level;
  }
  public void setDepth(int depth) {
    this.depth = depth;
  }
  /**
   * @param kind the kind to set
   */
  public void setKind(AppConstants.GraphicsType kind)
  {
    this.kind = kind;
  }
  /**
   * @param code the code to set
   */
  public void setCode(String code)
  {
    this.code = code;
  }

}
