/*
 * Checks BillingEquation's tariff and power factor sums on small hand-made tariffs. The tariff is
 * a base64 JSON array: a monthly threshold, then slab A and slab B, each a base64 JSON list of
 * bands from, to, rate, fixed rate and subsidy per unit. tariff_calculate returns one row per used
 * band as units, rate and amount, then energy, fixed and subsidy rows with zeros in front.
 * pf_calcuate raises or lowers units by percent bands set below and above a reference.
 */
package in.norsalin.supporting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Base64;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BillingEquationTest {

	/**
	 * Shared with BillProcessTest to build the nested encoded strings as they are stored in the
	 * database.
	 */
	static String b64(String s) {
		return Base64.getEncoder().encodeToString(s.getBytes(StandardCharsets.UTF_8));
	}

	/** Monthly threshold 120; slab A has three bands, slab B one band at another rate. */
	static final String SLABS = b64("[[1,30,\"3.00\",\"20\",\"0.50\"],[31,100,\"4.00\",\"20\",\"0.50\"],"
			+ "[101,\"\",\"5.00\",\"25\",\"0\"]]") + "\",\"" + b64("[[1,\"\",\"6.00\",\"40\",\"0\"]]") + "\"]";
	/**
	 * SLABS already carries the closing quote and bracket, so TARIFF decodes to [120,"<slab
	 * A>","<slab B>"].
	 */
	static final String TARIFF = b64("[120,\"" + SLABS);

	/** Reference 90; below it +1% a point to 85 and +2% under; above it -1% to 95 and -2% over. */
	static final String PF = b64("[90,\"" + b64("[[90,85,\"+\",1],[85,\"\",\"+\",2]]") + "\",\""
			+ b64("[[90,95,\"-\",1],[95,\"\",\"-\",2]]") + "\"]");

	private final BillingEquation be = new BillingEquation();

	/**
	 * Subsidy here is 45 x 0.50 + 90 x 0.50 + 45 x 0 = 67.5, and fixed is 25 x 2 = 50 for the 2.4
	 * kW load.
	 */
	@Test
	public void tariffFillsBandsPerDayThenAddsEnergyFixedAndSubsidyRows() {
		// 45 days: the threshold scales to 120/30 * 45 = 180, so 180 units stay on slab A.
		// Band 1 holds 1 unit a day (45), band 2 holds 70/30 = 2 a day (90), the open band the rest.
		assertEquals(Arrays.asList(
				Arrays.asList("45", "3.00", "135.0"),
				Arrays.asList("90", "4.00", "360.0"),
				Arrays.asList("45", "5.00", "225.0"),
				Arrays.asList("0", "0", "720.0"),
				Arrays.asList("0", "0", "50.0"),
				Arrays.asList("0", "0", "67.5")), be.tariff_calculate(180, TARIFF, 2.4f, 45));

		// One unit past the scaled threshold takes slab B; a load under 0.5 is billed as 0.5.
		assertEquals(Arrays.asList(
				Arrays.asList("181", "6.00", "1086.0"),
				Arrays.asList("0", "0", "1086.0"),
				Arrays.asList("0", "0", "20.0"),
				Arrays.asList("0", "0", "0.0")), be.tariff_calculate(181, TARIFF, 0.3f, 45));

		// A threshold of 50 rounds to 2 a day, so 60 units over 30 days stay on slab A.
		assertEquals("3.00", be.tariff_calculate(60, b64("[50,\"" + SLABS), 1f, 30).get(0).get(1));
	}

	@Test
	public void tariffGivesNothingForNegativeUnitsOrNoSlab() {
		// Negative units and an empty tariff string both give an empty list, not an exception.
		assertTrue(be.tariff_calculate(-1, TARIFF, 1f, 30).isEmpty());
		assertTrue(be.tariff_calculate(10, "", 1f, 30).isEmpty());
	}

	@Test
	public void powerFactorBandsBelowAndAboveTheReference() {
		// 80 is below: (90 - 85) * 1 + (85 - 80) * 2 = 15%.
		assertEquals(115, be.pf_calcuate(100, 80, PF));
		// 87 is below, inside the first band: (90 - 87) * 1 = 3%.
		assertEquals(103, be.pf_calcuate(100, 87, PF));
		// 97 is above: the last band holding it sets -2%.
		assertEquals(98, be.pf_calcuate(100, 97, PF));
		// A pf equal to the reference leaves the units unchanged.
		assertEquals(100, be.pf_calcuate(100, 90, PF));
	}
}
