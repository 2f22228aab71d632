/*
 * Pig function that reads a bag of one-field tuples holding numbers as UTF-8 text and returns the
 * 1-based positions of the largest value, each written as gene_N and joined by commas.
 */
package part1Max;

import java.io.IOException;
import java.util.Iterator;

import org.apache.pig.EvalFunc;
import org.apache.pig.LoadCaster;
import org.apache.pig.builtin.Utf8StorageConverter;
import org.apache.pig.data.DataBag;
import org.apache.pig.data.DataByteArray;
import org.apache.pig.data.Tuple;

public class sampleMax extends EvalFunc<String> {
	public static double toDouble(byte[] bytes) throws IOException {
		LoadCaster converter = new Utf8StorageConverter();
		return converter.bytesToDouble(bytes);
	}

	@Override
	public String exec(Tuple input) throws IOException {
		StringBuilder outputValue = new StringBuilder();
		DataBag inputBag = (DataBag)input.get(0);
		// Starting at negative infinity lets any finite first value take the lead. An empty bag
		// yields an empty string.
		double maxValue = Double.NEGATIVE_INFINITY;
		int count = 1;
		for(Iterator<Tuple> iterator = inputBag.iterator(); iterator.hasNext();) {
			Tuple tuple = iterator.next();
			DataByteArray boxedNumber = (DataByteArray)tuple.get(0);
			double number = toDouble(boxedNumber.get());
			// A new maximum clears earlier labels, and an equal value adds its own label, so 3, 7,
			// 7 gives gene_2,gene_3.
			if(number > maxValue){
				maxValue = number;
				outputValue.setLength(0); // clear outputValue content
				outputValue.append("gene_" + count);
			}
			else if(number == maxValue){
				outputValue.append("," + "gene_" + count);
			}
			count ++;
		}
		return outputValue.toString();
	}
}
