/*
 * Pig function that turns a bag of one-field tuples holding numbers as UTF-8 text into a new bag
 * of (label, value) pairs. Each label is gene_N, where N is the tuple's 1-based position in the
 * input bag, so the labels line up with those sampleMax reports.
 */
package part2;

import java.io.IOException;
import java.util.Iterator;

import org.apache.pig.EvalFunc;
import org.apache.pig.LoadCaster;
import org.apache.pig.builtin.Utf8StorageConverter;
import org.apache.pig.data.BagFactory;
import org.apache.pig.data.DataBag;
import org.apache.pig.data.DataByteArray;
import org.apache.pig.data.Tuple;
import org.apache.pig.data.TupleFactory;

public class geneParser extends EvalFunc<DataBag> {
    /**
     * Parses the text bytes with Pig's UTF-8 converter, building a new converter on each call.
     */
    public static double toDouble(byte[] bytes) throws IOException {
        LoadCaster converter = new Utf8StorageConverter();
        return converter.bytesToDouble(bytes);
    }

    @Override
    public DataBag exec(Tuple input) throws IOException {
        BagFactory mybagFactory = BagFactory.getInstance();
        TupleFactory mytupleFactory = TupleFactory.getInstance();
        DataBag outputValue = mybagFactory.newDefaultBag();
        DataBag inputBag = (DataBag)input.get(0);
        // Counting starts at 1 and advances once per tuple, so the third input becomes (gene_3,
        // value).
        int count = 1;
        for(Iterator<Tuple> iterator = inputBag.iterator(); iterator.hasNext();) {
            Tuple tuple = iterator.next();
            DataByteArray boxedNumber = (DataByteArray)tuple.get(0);
            double number = toDouble(boxedNumber.get());
            // Each pair is a fresh two-field tuple, with field 0 holding the label string and
            // field 1 holding the parsed double.
            Tuple output = mytupleFactory.newTuple(2);
            output.set(0, "gene_" + count);
            output.set(1, number);
            outputValue.add(output);
            count++;
        }
        return outputValue;
    }

}
