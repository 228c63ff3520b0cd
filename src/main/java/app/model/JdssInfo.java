package app.model;

/**
 * Fields are package-private and hold the text appended to item descriptions for JDSS sources.
 */
class JdssInfo
{  String transponderId;
   String name;
   String symbol;
   String system;
}
