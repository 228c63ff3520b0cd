/*
 * Defines the message-type vocabulary and the shared defaults for the messaging layer. MessageType
 * gives each kind of message a numeric code, and four static methods translate between types, wire
 * codes and short text tags. fromCode and toCode switch on literal numbers instead of reading
 * typeCode, and fromTag and toTag compare literal strings. Anything a switch does not list falls
 * to its default: an unlisted code or tag becomes MSG_UNKNOWN, and an unlisted type becomes code 0
 * or tag "unk". The other enums and the public static fields hold default protocol kinds, names
 * and settings that any class can read or reassign.
 */
package app.message;

/**
 * Holds only nested enums and static fields, with no instance state, so nothing here needs to be
 * constructed.
 */
public class MessageConstants {
        /**
         * Each constant stores a typeCode, but all four conversions use their own switch or
         * if-chain instead. Adding or renumbering a type therefore means editing fromCode, toCode,
         * fromTag and toTag by hand so that they stay consistent with each other.
         */
        public static enum MessageType {
            /**
             * Code 0 and tag "unk" both map to this constant, and it is what the lookups from code
             * or tag return when nothing matches.
             */
            MSG_UNKNOWN(0), 
            MSG_OWN_POSITION(1), 
            MSG_TRACK_POSITION(2), 
            MSG_TRACK_AMPLIFY(3), 
            MSG_SEA_AMPLIFY(4), 
            MSG_TRACK_VIDEO(5), 
            MSG_TRACK_ATTACHED(6), 
            MSG_TRACK_DLSPEC(7), 
            MSG_TRACK_REPORT(8), 
            MSG_AIR_AMPLIFY(9), 
            MSG_TEXT_MESSAGE(10), 
            MSG_COMMAND(11), 
            /**
             * Code 19 has no constant, so fromCode returns MSG_UNKNOWN for it.
             */
            MSG_SIMPLE_POSITION(12), 
            MSG_GRND_AMPLIFY(13), 
            MSG_POINTER(14), 
            MSG_NOTIFICATION(15), 
            MSG_SITE_AMPLIFY(16),
            MSG_BIOMETRIC(17),
            MSG_INTEL_AMPLIFY(18),
            MSG_NETUSERS(20), 
            MSG_GROUP_REQUEST(21), 
            MSG_ASSOCIATES(22), 
            MSG_KEYMGMT(23), 
            MSG_GROUP_ADMIN(24), 
            MSG_GROUP_RESPONSE(25), 
            MSG_GROUP_INVITE(26), 
            MSG_LOGIN(27), 
            MSG_OVERLAY(28), 
            MSG_PTT_CHANNEL(29),
            MSG_ECHO(30),
            MSG_STATISTICS(31),
            MSG_ACKNOWLEDGE(32),
            MSG_INFRASTRUCTURE(33), 
            MSG_FILEXFER(40), 
            MSG_MAP_REQUEST(41), 
            MSG_MAP_RESPONSE(42), 
            MSG_IMAGE_REQUEST(43),
            MSG_IMAGE_RESPONSE(44),
            MSG_IMAGE_STATUS(45),
            MSG_ATTACHED_REQUEST(46),
            MSG_MAP_AVAIL(47),
            MSG_DB_REQUEST(50), 
            MSG_DB_RESPONSE(51), 
            MSG_DB_REC_REQUEST(52), 
            MSG_DB_REC_RESPONSE(53), 
            MSG_DB_CONTENT(54), 
            MSG_DB_ADMIN(55),
            MSG_DRAWING_SEGMENT(60), 
            MSG_WHITEBOARD(61),
            
            MSG_CHAT_PACKET(70), 

            MSG_LOCATION_REQUEST(80),
            MSG_LOCATION_RESPONSE(81),
            
            MSG_AUDIO_MESSAGE(98), 
            /**
             * MSG_VIDEO_MESSAGE and MSG_PHOTO_MESSAGE both store 99. No conversion reads typeCode,
             * so their codes and tags come from the switch defaults instead.
             */
            MSG_VIDEO_MESSAGE(99), 
            MSG_PHOTO_MESSAGE(99), 
            /**
             * The last five constants, from MSG_AUDIO_MESSAGE on, have no case in fromCode, toCode
             * or toTag and no tag in fromTag. For example, toCode(MSG_DB_GRAPHICS) returns 0
             * rather than 199, and toTag returns "unk".
             */
            MSG_DB_GRAPHICS(199),
            
            /**
             * Declared last although its code is 97, so declaration order and ordinal() do not
             * follow code order.
             */
            MSG_GENERAL_MESSAGE(97);
            
            /**
             * Not final, and visible to other classes in the package. None of the conversion
             * methods here read it, so changing it does not change what fromCode or toCode return.
             */
            protected int typeCode;
            
            /**
             * Runs once per constant when MessageType is first initialized.
             */
            MessageType(int typeCode) {
                this.typeCode = typeCode;
            }
            
            /**
             * Maps a wire code to its type through literal cases, so fromCode(55) is MSG_DB_ADMIN.
             * It never throws. Any code without a case, including negative numbers, the numbering
             * gaps, and the typeCodes 97, 98, 99 and 199 of the last five constants, returns
             * MSG_UNKNOWN.
             */
            public static MessageType fromCode(int code) {
                switch (code) {
                // Code 0 has its own case even though the default below would return the same
                // constant.
                case 0:
                    return MSG_UNKNOWN;
                case 1:
                    return MSG_OWN_POSITION;
                case 2:
                    return MSG_TRACK_POSITION;
                case 3:
                    return MSG_TRACK_AMPLIFY;
                case 4:
                    return MSG_SEA_AMPLIFY;    
                case 5:
                    return MSG_TRACK_VIDEO;
                case 6:
                    return MSG_TRACK_ATTACHED;
                case 7:
                    return MSG_TRACK_DLSPEC;
                case 8:
                    return MSG_TRACK_REPORT;
                case 9:
                    return MSG_AIR_AMPLIFY;
                case 10:
                    return MSG_TEXT_MESSAGE;    
                case 11:
                    return MSG_COMMAND;    
                case 12:
                    return MSG_SIMPLE_POSITION;    
                case 13:
                    return MSG_GRND_AMPLIFY;    
                case 14:
                    return MSG_POINTER;    
                case 15:
                    return MSG_NOTIFICATION;    
                case 16:
                    return MSG_SITE_AMPLIFY;  
                case 17:
                    return MSG_BIOMETRIC;    
                case 18:
                    return MSG_INTEL_AMPLIFY;
                // Codes jump from 18 to 20 here, matching the enum declaration.
                case 20:
                    return MSG_NETUSERS;  
                case 21:
                    return MSG_GROUP_REQUEST;    
                case 22:
                    return MSG_ASSOCIATES;    
                case 23:
                    return MSG_KEYMGMT;    
                case 24:
                    return MSG_GROUP_ADMIN;    
                case 25:
                    return MSG_GROUP_RESPONSE;    
                case 26:
                    return MSG_GROUP_INVITE;    
                case 27:
                    return MSG_LOGIN;    
                case 28:
                    return MSG_OVERLAY;    
                case 29:
                    return MSG_PTT_CHANNEL;   
                case 30:
                    return MSG_ECHO;   
                case 31:
                    return MSG_STATISTICS;   
                case 32:
                    return MSG_ACKNOWLEDGE;   
                case 33:
                    return MSG_INFRASTRUCTURE;    
                // The cases skip from 33 to 40, 47 to 50, 55 to 60, 61 to 70 and 70 to 80,
                // matching the enum. A code inside one of those gaps, such as 35 or 75, reaches
                // the default.
                case 40:
                    return MSG_FILEXFER;    
                case 41:
                    return MSG_MAP_REQUEST;    
                case 42:
                    return MSG_MAP_RESPONSE;    
                case 43:
                    return MSG_IMAGE_REQUEST;    
                case 44:
                    return MSG_IMAGE_RESPONSE;    
                case 45:
                    return MSG_IMAGE_STATUS;    
                case 46:
                    return MSG_ATTACHED_REQUEST;    
                case 47:
                    return MSG_MAP_AVAIL;    
                case 50:
                    return MSG_DB_REQUEST;    
                case 51:
                    return MSG_DB_RESPONSE;    
                case 52:
                    return MSG_DB_REC_REQUEST;    
                case 53:
                    return MSG_DB_REC_RESPONSE;    
                case 54:
                    return MSG_DB_CONTENT;    
                case 55:
                    return MSG_DB_ADMIN;    
                case 60:
                    return MSG_DRAWING_SEGMENT;    
                case 61:
                    return MSG_WHITEBOARD;    
                case 70:
                    return MSG_CHAT_PACKET;

                case 80:
                    return MSG_LOCATION_REQUEST;
                case 81:
                    return MSG_LOCATION_RESPONSE;
                // Unlisted codes end up here. fromCode(toCode(t)) therefore gives back MSG_UNKNOWN
                // for every type that toCode sends to 0.
                default:
                    return MSG_UNKNOWN;    
                }
            }
            
            
            /**
             * Maps a short textual tag to its message type.
             * 
             * @param tag
             * @return MessageType
             */
            public static MessageType fromTag(String tag) {
                // A null or empty tag returns early, so none of the equalsIgnoreCase calls below
                // is ever made on null.
                if (tag == null || tag.length() <= 0) {
                    return MSG_UNKNOWN;
                }
                
                // Comparisons ignore case, so "TRK" and "trk" both give MSG_TRACK_POSITION. Each
                // branch needs an exact match: "grpa" does not land on the "grp" branch, and "
                // trk" with a leading space returns MSG_UNKNOWN because nothing is trimmed. Every
                // tag appears only once, so the order of the branches does not change the result.
                if (tag.equalsIgnoreCase("unk")) {
                    return MSG_UNKNOWN;
                } else if (tag.equalsIgnoreCase("opr")) {
                    return MSG_OWN_POSITION;
                } else if (tag.equalsIgnoreCase("trk")) {
                    return MSG_TRACK_POSITION;
                } else if (tag.equalsIgnoreCase("amp")) {
                    return MSG_TRACK_AMPLIFY;
                } else if (tag.equalsIgnoreCase("air")) {
                    return MSG_AIR_AMPLIFY;
                } else if (tag.equalsIgnoreCase("grnd")) {
                    return MSG_GRND_AMPLIFY;
                } else if (tag.equalsIgnoreCase("intl")) {
                    return MSG_INTEL_AMPLIFY;
                } else if (tag.equalsIgnoreCase("ovl")) {
                    return MSG_OVERLAY;
                } else if (tag.equalsIgnoreCase("sea")) {
                    return MSG_SEA_AMPLIFY;
                } else if (tag.equalsIgnoreCase("site")) {
                    return MSG_SITE_AMPLIFY;
                } else if (tag.equalsIgnoreCase("vsrc")) {
                    return MSG_TRACK_VIDEO;
                } else if (tag.equalsIgnoreCase("att")) {
                    return MSG_TRACK_ATTACHED;
                } else if (tag.equalsIgnoreCase("tdl")) {
                    return MSG_TRACK_DLSPEC;
                } else if (tag.equalsIgnoreCase("rpt")) {
                    return MSG_TRACK_REPORT;
                } else if (tag.equalsIgnoreCase("txt")) {
                    return MSG_TEXT_MESSAGE;
                } else if (tag.equalsIgnoreCase("com")) {
                    return MSG_COMMAND;
                } else if (tag.equalsIgnoreCase("spr")) {
                    return MSG_SIMPLE_POSITION;
                } else if (tag.equalsIgnoreCase("ptr")) {
                    return MSG_POINTER;
                } else if (tag.equalsIgnoreCase("net")) {
                    return MSG_NETUSERS;
                } else if (tag.equalsIgnoreCase("grp")) {
                    return MSG_GROUP_REQUEST;
                } else if (tag.equalsIgnoreCase("lic")) {
                    return MSG_ASSOCIATES;
                } else if (tag.equalsIgnoreCase("ech")) {
                    return MSG_ECHO;
                } else if (tag.equalsIgnoreCase("sta")) {
                    return MSG_STATISTICS;
                } else if (tag.equalsIgnoreCase("ack")) {
                    return MSG_ACKNOWLEDGE;
                } else if (tag.equalsIgnoreCase("key")) {
                    return MSG_KEYMGMT;
                } else if (tag.equalsIgnoreCase("lgn")) {
                    return MSG_LOGIN;
                } else if (tag.equalsIgnoreCase("grpa")) {
                    return MSG_GROUP_ADMIN;
                } else if (tag.equalsIgnoreCase("grpr")) {
                    return MSG_GROUP_RESPONSE;
                } else if (tag.equalsIgnoreCase("grpi")) {
                    return MSG_GROUP_INVITE;
                } else if (tag.equalsIgnoreCase("inf")) {
                    return MSG_INFRASTRUCTURE;
                } else if (tag.equalsIgnoreCase("xfr")) {
                    return MSG_FILEXFER;
                } else if (tag.equalsIgnoreCase("mreq")) {
                    return MSG_MAP_REQUEST;
                } else if (tag.equalsIgnoreCase("mrsp")) {
                    return MSG_MAP_RESPONSE;
                } else if (tag.equalsIgnoreCase("mavl")) {
                    return MSG_MAP_AVAIL;
                } else if (tag.equalsIgnoreCase("ireq")) {
                    return MSG_IMAGE_REQUEST;
                } else if (tag.equalsIgnoreCase("irsp")) {
                    return MSG_IMAGE_RESPONSE;
                } else if (tag.equalsIgnoreCase("ista")) {
                    return MSG_IMAGE_STATUS;
                } else if (tag.equalsIgnoreCase("arq")) {
                    return MSG_ATTACHED_REQUEST;
                } else if (tag.equalsIgnoreCase("dreq")) {
                    return MSG_DB_REQUEST;
                } else if (tag.equalsIgnoreCase("drsp")) {
                    return MSG_DB_RESPONSE;
                } else if (tag.equalsIgnoreCase("drrq")) {
                    return MSG_DB_REC_REQUEST;
                } else if (tag.equalsIgnoreCase("drrp")) {
                    return MSG_DB_REC_RESPONSE;
                } else if (tag.equalsIgnoreCase("dcnt")) {
                    return MSG_DB_CONTENT;
                } else if (tag.equalsIgnoreCase("dadm")) {
                    return MSG_DB_ADMIN;
                } else if (tag.equalsIgnoreCase("dwg")) {
                    return MSG_DRAWING_SEGMENT;
                } else if (tag.equalsIgnoreCase("wb")) {
                    return MSG_WHITEBOARD;
                } else if (tag.equalsIgnoreCase("cha")) {
                    return MSG_CHAT_PACKET;
                } else if (tag.equalsIgnoreCase("locq")) {
                    return MSG_LOCATION_REQUEST;
                } else if (tag.equalsIgnoreCase("locr")) {
                    return MSG_LOCATION_RESPONSE;
                } else if (tag.equalsIgnoreCase("ptt")) {
                    return MSG_PTT_CHANNEL;
                } else if (tag.equalsIgnoreCase("bio")) {
                    return MSG_BIOMETRIC;
                } else {
                    return MSG_UNKNOWN;
                }
                
            }
            
            /**
             * Maps a message type to its numeric code.
             * 
             * @param type
             * @return typeCode
             */
            public static int toCode(MessageType type) {
                // Switching on a null type throws NullPointerException before the default is
                // reached. For every type listed below, the returned number is one that fromCode
                // accepts and maps back to the same type, so toCode(fromCode(20)) is 20.
                switch (type) {
                // MSG_UNKNOWN has no case here and gets 0 from the default, which matches
                // fromCode(0).
                case MSG_OWN_POSITION:
                    return 1;
                case MSG_TRACK_POSITION:
                    return 2;
                case MSG_TRACK_AMPLIFY:
                    return 3;
                case MSG_SEA_AMPLIFY:
                    return 4;    
                case MSG_TRACK_VIDEO:
                    return 5;
                case MSG_TRACK_ATTACHED:
                    return 6;
                case MSG_TRACK_DLSPEC:
                    return 7;
                case MSG_TRACK_REPORT:
                    return 8;
                case MSG_AIR_AMPLIFY:
                    return 9;
                case MSG_TEXT_MESSAGE:
                    return 10;    
                case MSG_COMMAND:
                    return 11;    
                case MSG_SIMPLE_POSITION:
                    return 12;    
                case MSG_GRND_AMPLIFY:
                    return 13;    
                case MSG_POINTER:
                    return 14;    
                case MSG_NOTIFICATION:
                    return 15;    
                case MSG_SITE_AMPLIFY:
                    return 16;   
                case MSG_BIOMETRIC:
                    return 17;  
                case MSG_INTEL_AMPLIFY:
                    return 18;
                // The jump from 18 to 20 matches fromCode, so these codes round-trip:
                // toCode(fromCode(20)) is 20.
                case MSG_NETUSERS:
                    return 20;    
                case MSG_GROUP_REQUEST:
                    return 21;    
                case MSG_ASSOCIATES:
                    return 22;    
                case MSG_KEYMGMT:
                    return 23;    
                case MSG_GROUP_ADMIN:
                    return 24;    
                case MSG_GROUP_RESPONSE:
                    return 25;    
                case MSG_GROUP_INVITE:
                    return 26;    
                case MSG_LOGIN:
                    return 27;    
                case MSG_OVERLAY:
                    return 28;
                case MSG_PTT_CHANNEL:
                    return 29;    
                case MSG_ECHO:
                    return 30;    
                case MSG_STATISTICS:
                    return 31;    
                case MSG_ACKNOWLEDGE:
                    return 32;    
                case MSG_INFRASTRUCTURE:
                    return 33;     
                case MSG_FILEXFER:
                    return 40;    
                case MSG_MAP_REQUEST:
                    return 41;    
                case MSG_MAP_RESPONSE:
                    return 42;    
                case MSG_IMAGE_REQUEST:
                    return 43;    
                case MSG_IMAGE_RESPONSE:
                    return 44;    
                case MSG_IMAGE_STATUS:
                    return 45;    
                case MSG_ATTACHED_REQUEST:
                    return 46;    
                case MSG_MAP_AVAIL:
                    return 47;    
                case MSG_DB_REQUEST:
                    return 50;    
                case MSG_DB_RESPONSE:
                    return 51;    
                case MSG_DB_REC_REQUEST:
                    return 52;    
                case MSG_DB_REC_RESPONSE:
                    return 53;    
                case MSG_DB_CONTENT:
                    return 54;    
                case MSG_DB_ADMIN:
                    return 55;    
                case MSG_DRAWING_SEGMENT:
                    return 60;    
                case MSG_WHITEBOARD:
                    return 61;    
                case MSG_CHAT_PACKET:
                    return 70;

                case MSG_LOCATION_REQUEST:
                    return 80;
                case MSG_LOCATION_RESPONSE:
                    return 81;
                    
                // Reached by MSG_UNKNOWN and by the last five constants, whatever their stored
                // typeCode.
                default:
                    return 0;    
                }
            }
            
            /**
             * Maps a message type to its short textual tag.
             * 
             * @param type
             * @return String tag
             */
            public static String toTag(MessageType type) {
                // Like toCode, this throws NullPointerException for a null type. Every tag it
                // returns is one that fromTag recognises. MSG_NOTIFICATION and the last five
                // constants are the exceptions to a round trip: their tags map back to
                // MSG_TEXT_MESSAGE and MSG_UNKNOWN respectively.
                switch (type) {
                case MSG_OWN_POSITION:
                    return "opr";
                case MSG_TRACK_POSITION:
                    return "trk";
                case MSG_TRACK_AMPLIFY:
                    return "amp";
                case MSG_SEA_AMPLIFY:
                    return "sea";
                case MSG_AIR_AMPLIFY:
                    return "air";
                case MSG_GRND_AMPLIFY:
                    return "grnd";
                case MSG_INTEL_AMPLIFY:
                    return "intl";
                case MSG_OVERLAY:
                    return "ovl";
                case MSG_TRACK_VIDEO:
                    return "vsrc";
                case MSG_TRACK_ATTACHED:
                    return "att";
                case MSG_TRACK_DLSPEC:
                    return "tdl";
                case MSG_TRACK_REPORT:
                    return "rpt";
                case MSG_TEXT_MESSAGE:
                    return "txt";
                case MSG_COMMAND:
                    return "com";
                case MSG_SIMPLE_POSITION:
                    return "spr";
                case MSG_POINTER:
                    return "ptr";
                // This shares "txt" with MSG_TEXT_MESSAGE, so fromTag(toTag(MSG_NOTIFICATION))
                // returns MSG_TEXT_MESSAGE.
                case MSG_NOTIFICATION:
                    return "txt";
                case MSG_SITE_AMPLIFY:
                    return "site";
                case MSG_BIOMETRIC:
                    return "bio";
                case MSG_NETUSERS:
                    return "net";
                case MSG_GROUP_REQUEST:
                    return "grp";
                case MSG_ASSOCIATES:
                    return "lic";
                case MSG_KEYMGMT:
                    return "key";
                case MSG_GROUP_ADMIN:
                    return "grpa";
                case MSG_GROUP_RESPONSE:
                    return "grpr";
                case MSG_GROUP_INVITE:
                    return "grpi";
                case MSG_LOGIN:
                    return "lgn";
                case MSG_PTT_CHANNEL:
                    return "ptt";
                case MSG_ECHO:
                    return "ech";
                case MSG_STATISTICS:
                    return "sta";
                case MSG_ACKNOWLEDGE:
                    return "ack";
                case MSG_INFRASTRUCTURE:
                    return "inf";
                case MSG_FILEXFER:
                    return "xfr";
                case MSG_MAP_REQUEST:
                    return "mreq";
                case MSG_MAP_RESPONSE:
                    return "mrsp";
                case MSG_IMAGE_REQUEST:
                    return "ireq";
                case MSG_IMAGE_RESPONSE:
                    return "irsp";
                case MSG_IMAGE_STATUS:
                    return "ista";
                case MSG_ATTACHED_REQUEST:
                    return "arq";
                case MSG_MAP_AVAIL:
                    return "mavl";
                case MSG_DB_REQUEST:
                    return "dreq";
                case MSG_DB_RESPONSE:
                    return "drsp";
                case MSG_DB_REC_REQUEST:
                    return "drrq";
                case MSG_DB_REC_RESPONSE:
                    return "drrp";
                case MSG_DB_CONTENT:
                    return "dcnt";
                case MSG_DB_ADMIN:
                    return "dadm";
                case MSG_DRAWING_SEGMENT:
                    return "dwg";
                case MSG_WHITEBOARD:
                    return "wb";
                case MSG_CHAT_PACKET:
                    return "cha";
                case MSG_LOCATION_REQUEST:
                    return "locq";
                case MSG_LOCATION_RESPONSE:
                    return "locr";
                // Covers MSG_UNKNOWN and every type with no case above, so the tag is never null.
                default:
                    return "unk";    
                }
            }
        }

        /**
         * Only ordinal() values of this enum are used below, so reordering its constants changes
         * defaultPayloadTypeCode. SIMPLE_PAYLOAD is currently ordinal 3.
         */
        public static enum PayloadType {
            UNKNOWN_PAYLOAD,
            TEXT_PAYLOAD,
            BINARY_PAYLOAD, 
            SIMPLE_PAYLOAD 
        }
        
        /**
         * Also read through ordinal(): AGIS_TEXT_MESSAGE is ordinal 1, so inserting a constant
         * before it changes defaultMessageTypeCode.
         */
        public static enum AgisMessageKind {
            AGIS_UNKNOWN_MESSAGE,
            AGIS_TEXT_MESSAGE,
            AGIS_BINARY_MESSAGE, 
            AGIS_SIMPLE_MESSAGE 
        }
                
        /**
         * Both default codes are computed once, when MessageConstants is initialized: 1 here and 3
         * on the next line. Reordering the enums changes them, and because the fields are not
         * final, code can later overwrite them.
         */
        public static int defaultMessageTypeCode = AgisMessageKind.AGIS_TEXT_MESSAGE.ordinal();
        public static int defaultPayloadTypeCode = PayloadType.SIMPLE_PAYLOAD.ordinal();
        /**
         * This field and the ones below are public, static and not final. Any class can reassign
         * them at run time, and every later reader sees the new value.
         */
        public static String allowedHostPattern = "*.*.*.*";
        public static boolean secure = false;
        /**
         * Held as a String rather than an int.
         */
        public static String defaultPort = "2530";
        public static int defaultFlags = 0;
        public static String unknownLabel = "UNKNOWN";
        /**
         * The three protocol names are separate fields with distinct values, so a comparison
         * against one of them does not match the others.
         */
        public static String tcpProtocolName = "AGISTCP";
        public static String binaryProtocolName = "AGISBIN";
        public static String smsProtocolName = "AGISSMP";
        public static boolean verbose = false;
        
        /**
         * Its constants carry no codes. Only their names and ordinals, 0 to 3, tell the kinds
         * apart, so reordering them changes any value that code derives from ordinal().
         */
        public static enum SubMessageType {
            SUB_MSG_UNKNOWN,
            SMS_TYPE,
            TCP_TYPE, 
            MSGS_TYPE 
        }
    }
