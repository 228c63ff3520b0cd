package app.model;

/**
 * Fields are package-private and hold the text appended to item descriptions for COT sources.
 */
class CotInfo
{  String uid;
}
