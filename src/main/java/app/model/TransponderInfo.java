/*
 * Holds four text fields that MediaItem.buildDescription prints for NFFI sources.
 */
package app.model;

class TransponderInfo
{  String transponderId;
   String name;
   String symbol;
   String system;
}
