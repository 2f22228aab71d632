/*
 * Exercises the gene UDFs in two ways: running short Pig Latin scripts in local mode over a
 * one-line temporary CSV, and calling sampleMax.exec directly on hand-built bags. Every statement
 * list given to pig must define alias r, since only r is read back.
 */
import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import org.apache.pig.ExecType;
import org.apache.pig.PigServer;
import org.apache.pig.data.BagFactory;
import org.apache.pig.data.DataBag;
import org.apache.pig.data.DataByteArray;
import org.apache.pig.data.Tuple;
import org.apache.pig.data.TupleFactory;
import org.junit.Test;

import part1Max.sampleMax;

public class geneUdfsTest {
	// Loads one CSV line in Pig local mode, as the example does, and returns the rows of alias r.
	static List<String> pig(String line, String... statements) throws Exception {
		File data = File.createTempFile("genes", ".csv");
		data.deleteOnExit();
		Files.write(data.toPath(), line.getBytes());
		PigServer pig = new PigServer(ExecType.LOCAL);
		pig.registerQuery("rows = LOAD '" + data.toURI() + "' USING PigStorage(',');");
		for (String statement : statements) pig.registerQuery(statement);
		List<String> rows = new ArrayList<>();
		for (Iterator<Tuple> it = pig.openIterator("r"); it.hasNext();) rows.add(it.next().toString());
		pig.shutdown();
		return rows;
	}

	/**
	 * Passes every column after the sample id as one bag to geneParser; FLATTEN then yields one
	 * row per gene, each keeping the sample id.
	 */
	static final String PARSED = "g = FOREACH rows GENERATE $0, FLATTEN(part2.geneParser(TOBAG($1..)));";

	@Test
	public void sampleMaxGivesEveryTiedLabel() throws Exception {
		assertEquals(Arrays.asList("(s1,gene_2,gene_3)"),
				pig("s1,3,5,5", "r = FOREACH rows GENERATE $0, part1Max.sampleMax(TOBAG($1..));"));
	}

	@Test
	public void geneParserNumbersFromOneAndGivesDoubles() throws Exception {
		assertEquals(Arrays.asList("(s1,gene_1,2.5)", "(s1,gene_2,7.0)"), pig("s1,2.5,7", PARSED, "r = FOREACH g GENERATE *;"));
	}

	@Test
	public void geneBoolerIsOneOnlyAboveHalf() throws Exception {
		// 0.5 maps to 0 and 0.6 to 1, so the threshold is strictly greater than 0.5.
		assertEquals(Arrays.asList("(0)", "(1)"), pig("s1,0.5,0.6", PARSED, "r = FOREACH g GENERATE part2.geneBooler($2);"));
	}

	static String max(String... values) throws Exception {
		DataBag bag = BagFactory.getInstance().newDefaultBag();
		// Each value goes into its own one-field tuple as a DataByteArray, the untyped form
		// PigStorage loads.
		for (String value : values) bag.add(TupleFactory.getInstance().newTuple(new DataByteArray(value)));
		return new sampleMax().exec(TupleFactory.getInstance().newTuple(bag));
	}

	@Test
	public void sampleMaxRestartsOnHigherValueAndStartsBelowAnyValue() throws Exception {
		// The tie at 5 gives gene_1,gene_2, then 7 replaces the whole list with gene_3.
		assertEquals("gene_3", max("5", "5", "7"));
		// An empty bag gives an empty string.
		assertEquals("", max());
		assertEquals("gene_1,gene_2", max("0", "0"));
		// With only negative values, a maximum that started at zero would match no gene.
		assertEquals("gene_2", max("-3", "-1"));
	}
}
