/*
 * Pig function that maps a number in the first field to 1 when it exceeds 0.5, and to 0 otherwise.
 */
package part2;

import java.io.IOException;

import org.apache.pig.EvalFunc;
import org.apache.pig.LoadCaster;
import org.apache.pig.builtin.Utf8StorageConverter;
import org.apache.pig.data.Tuple;

public class geneBooler extends EvalFunc<Integer> {
    public static double toDouble(byte[] bytes) throws IOException {
        LoadCaster converter = new Utf8StorageConverter();
        return converter.bytesToDouble(bytes);
    }

    @Override
    public Integer exec(Tuple input) throws IOException {
        // The field must already hold a Double for this cast to unbox. Exactly 0.5 maps to 0.
        double number = (double)input.get(0);
        if (number > 0.5) {
            return 1;
        } else {
            return 0;
        }
    }
}
