/*
 * Models a statistics report whose content depends on statType. Type 2 carries link counters
 * copied from LongRunningService by collectStatistics, while type 3 reads live receive and
 * transmit counters from OwnPositionMessage, plus processor and queue figures, at the moment of
 * output. serialize renders the chosen set as colon-delimited text after the record header, and
 * toBytes packs the same values into 32-bit words. Callers set the type with setStatType and, for
 * type 2, call collectStatistics before either output method. Any other type gives empty text and
 * an empty byte array.
 */
package app.message;

import app.comm.MessageProcessor;
import app.message.MessageConstants.MessageType;
import com.lornevex.android.apps.liferingwatch.jv.utils.LongRunningService;

/**
 * StatisticsMessage is the model for the  Statistics Message.
 */
public class StatisticsMessage extends BaseMessage {

    /**
     * Package-visible and 0 by default, which neither output method handles, so nothing is written
     * until setStatType chooses 2 or 3.
     */
    int   statType;
    private int   signal;
    private int   elapsed;
    private int   duration;
    private int   errors;
    private int   retries;
    private int   packets;
    private int   total;

    /**
     * Reported as the binary size for every statType. The widths passed to packBits come to 32
     * bits per group over five groups, 160 bits or 20 bytes.
     */
    private final int statCount = 20;


    /**
     * constructor for StatisticsMessage.
     */
    public StatisticsMessage() {
        // Starts disabled, so isEnabled reports false until a caller calls setEnabled(true).
        type = MessageType.MSG_STATISTICS;
        setEnabled(false);
    }

    @Override
    public int getByteOffset() {
        return statCount;
    }

    @Override
    public String serialize() {
        // dump the contents of this message to a fields list for ASCII serialization
        StringBuffer sb = new StringBuffer();

        // Reads fields without a null check, so a record must have been parsed or assigned before
        // type 2 or 3 is serialized.
        switch( statType) {
            // Literal zeros fill two slots here, and packets is written before retries. A
            // maintainer changing this order must keep readers of the text in step.
            case 2:
                sb.append( this.fields.describe());
                sb.append( ":");
                sb.append( this.statType);
                sb.append( ":");
                sb.append( this.signal);
                sb.append( ":");
                sb.append( elapsed);
                sb.append( ":");
                sb.append( duration);
                sb.append( ":");
                sb.append( errors);
                sb.append( ":");
                sb.append( packets);
                sb.append( ":");
                sb.append( "0");
                sb.append( ":");
                sb.append( retries);
                sb.append( ":");
                sb.append( "0");
                sb.append( ":");
                sb.append( total);
                break;
            // Type 3 values are fetched at call time rather than stored, so two calls can give
            // different text. The counters are looked up by the letters I, L and T.
            case 3:
                sb.append( this.fields.describe());
                sb.append( ":");
                sb.append( this.statType);
                sb.append( ":");
                sb.append( OwnPositionMessage.rxCount('I'));
                sb.append( ":");
                sb.append( OwnPositionMessage.rxCount('L'));
                sb.append( ":");
                sb.append( OwnPositionMessage.rxCount('T'));
                sb.append( ":");
                sb.append( OwnPositionMessage.txCount('I'));
                sb.append( ":");
                sb.append( OwnPositionMessage.txCount('L') );
                sb.append( ":");
                sb.append( OwnPositionMessage.txCount('T'));
                sb.append( ":");
                sb.append( MessageProcessor.getElapsedTime());
                sb.append( ":");
                sb.append( LongRunningService.getQueueSize());
                sb.append( ":");
                sb.append( LongRunningService.getQueueCount());
                break;
        }

        return sb.toString();
    }

    @Override
    public String toDisplayString() {
        StringBuffer sb = new StringBuffer();
        sb.append( super.toDisplayString());
        sb.append( this.fields.describe());

        return sb.toString();
    }

    /**
     * toBytes packs the statistics of this message into its binary form.
     */
    @Override
    public byte[] toBytes() {
        // order holds the three header values for the 4/12/16-bit word, and order2pair is reused
        // for each following 16+16-bit word. The middle 12-bit header slot is set to 0 in both
        // cases.
        int[] order = new int[3];
        int[] order2pair = new int[2];
        int[] order3 = new int[]{4, 12, 16};
        int[] order2 = new int[]{16, 16};

        byte[] bytes = new byte[0];

        switch( statType) {
            case 2:
                // Header word: the 4-bit stat type, 12 zero bits, then the 16-bit signal value.
                order[0] = statType;
                order[1] = 0;
                order[2] = signal;

                bytes = ByteCodec.concat( bytes, ByteCodec.packBits( order, order3));

                // Four more 32-bit words follow the header, which makes the 20 bytes reported by
                // getByteOffset.
                order2pair[0] = elapsed;
                order2pair[1] = duration;
                bytes = ByteCodec.concat( bytes, ByteCodec.packBits( order2pair, order2));

                order2pair[0] = errors;
                order2pair[1] = packets;
                bytes = ByteCodec.concat( bytes, ByteCodec.packBits( order2pair, order2));

                order2pair[0] = 0;
                order2pair[1] = retries;
                bytes = ByteCodec.concat( bytes, ByteCodec.packBits( order2pair, order2));

                order2pair[0] = total;
                order2pair[1] = 0;
                bytes = ByteCodec.concat( bytes, ByteCodec.packBits( order2pair, order2));
                break;

            case 3:
                order[0] = statType;
                order[1] = 0;
                order[2] = OwnPositionMessage.rxCount('I');

                bytes = ByteCodec.concat(bytes, ByteCodec.packBits(order, order3));

                order2pair[0] = OwnPositionMessage.rxCount('L');
                order2pair[1] = OwnPositionMessage.rxCount('T');
                bytes = ByteCodec.concat( bytes, ByteCodec.packBits( order2pair, order2));

                order2pair[0] = OwnPositionMessage.txCount('I');
                order2pair[1] = OwnPositionMessage.txCount('L');
                bytes = ByteCodec.concat( bytes, ByteCodec.packBits( order2pair, order2));

                order2pair[0] = OwnPositionMessage.txCount('T');
                // The elapsed time is a long, cast to int before it is packed into a 16-bit slot.
                order2pair[1] = (int) MessageProcessor.getElapsedTime();
                bytes = ByteCodec.concat( bytes, ByteCodec.packBits( order2pair, order2));

                order2pair[0] = LongRunningService.getQueueSize();
                order2pair[1] = LongRunningService.getQueueCount();
                bytes = ByteCodec.concat( bytes, ByteCodec.packBits( order2pair, order2));
                break;
            default:
                break;
        }

        return bytes;
    }

    /**
     * collectStatistics copies the current counters from LongRunningService.
     */
    public void collectStatistics() {
        // The values are stored and reused by serialize and toBytes until the next collection, so
        // type 2 output reflects the moment of this call. errors holds the receive count, retries
        // the transmit count, packets the maximum retries and total the buffer size, and those are
        // what the output methods emit under those names.
        this.signal = LongRunningService.getFlags();
        this.elapsed = LongRunningService.takeSendTimeout();
        this.duration = LongRunningService.takeRecvTimeout();
        this.errors = LongRunningService.getRxCount();
        this.retries = LongRunningService.getTxCount();
        this.packets = LongRunningService.getMaxRetries();
        this.total = LongRunningService.getBufferSize();
   }

    /**
     * setStatType sets the type of statistic for this message.
     *
     * @param i type of statistic.
     */
    public void setStatType( int i) {
        // There is no range check: values other than 2 or 3 make serialize and toBytes produce
        // empty output.
        this.statType = i;
    }

}
