package algorithms.align.multiple.clustalW;

class Distance {

    public Distance() {
    }

    public static String[] getPossibleMethods() {
        String[] res = new String[] {
        "Kimura 2 parameter", 
        "Kimura Distance"};

        return res;
    }

/**
 *  Calculate the Kimura 2 parameter distance between 2 nucleotide
 *  sequences.
 * 
 * @param s1 1st DNA sequence as a String
 * @param s2 2nd DNA sequence as a String
 * @return an estimate of the evolutionary distance between s1 and s2.
 */

    public static double getKimura2p(String s1, String s2) {
        int i, l, d1, d2;
        double pi, qj;
        double val1, val2;
        int nGap = 0;
        char ch1, ch2;

        d1 = d2 = 0;
        pi = qj = 0.0;

        // Only the common prefix is compared; any extra tail of the longer sequence is ignored.
        l = Math.min(s1.length(), s2.length());
        i = 0;
        while (i < l) {
            ch1 = ((String) s1).charAt(i);
            ch2 = ((String) s2).charAt(i);
            // A position where either character is not upper-case A, T, G or C is skipped and is
            // not counted in nGap.
            if (isAmbiguousDNA(ch1) || isAmbiguousDNA(ch2)) {
                i++;
                continue;
            }
            if (ch1 != ch2) {
                if (isTransition(ch1, ch2)) {
                    d1++;
                } else {
                    d2++;
                }
            }
            nGap++;
            // pi and qj stay 0 until the first difference; after that they are transition and
            // transversion fractions over compared sites, e.g. 10 sites, 2 transitions, 1
            // transversion give pi 0.2, qj 0.1.
            if (d1 + d2 != 0) {
                pi = (double) d1 / (double) nGap;
                qj = (double) d2 / (double) nGap;
            }
            i++;
        }

        // Exact-equality guards keep the divisions finite. With pi 0.2, qj 0.1: val1 = 1/0.5 = 2,
        // val2 = 1/0.8 = 1.25, distance = 0.5 ln 2 + 0.25 ln 1.25, about 0.40.
        if (2 * pi + qj == 1.0)
            val1 = 0.0;
        else
            val1 = 1 / (1 - 2 * pi - qj);
        if (qj == 0.5)
            val2 = 0.0;
        else
            val2 = 1 / (1 - 2 * qj);

        // A zero or negative log argument means the formula is out of range, so a fixed distance
        // of 3.5 is returned.
        if ((val1 <= 0.0) || (val2 <= 0.0)) {
            return 3.5;
        } else {
            return (0.5 * Math.log(val1) + 0.25 * Math.log(val2));
        }
    }

    /**
     * Only A/G and C/T pairs, in either order and upper case, return true; getKimura2p counts
     * every other differing pair as a transversion.
     */
    public static boolean isTransition(char x, char y) {
        /*
         * All others are transversions.
         */
        if ((x == 'A') && (y == 'G')) {
            return true;
        }
        if ((x == 'G') && (y == 'A')) {
            return true;
        }
        if ((x == 'C') && (y == 'T')) {
            return true;
        }
        if ((x == 'T') && (y == 'C')) {
            return true;
        }
        return false;
    }

    /**
     * 
     * Check if character resolves to ATGC.
     */
    public static boolean isAmbiguousDNA(char ch1) {
        if ((ch1 == 'A') || (ch1 == 'T') || (ch1 == 'G') || (ch1 == 'C'))
            return false;
        else
            return true;
    }

    /**
     * 
     * Calculate the Kimura distance between 2 Amino-acid sequences.
     */

    public static double getKimuraDistance(String s1, String s2) {
        int i, l, nId;
        int d;
        double p;
        char ch1, ch2;

        nId = d = 0;

        l = Math.min(s1.length(), s2.length());

        for (i = 0; i < l; i++) {
            ch1 = ((String) s1).charAt(i);
            ch2 = ((String) s2).charAt(i);
            if (isAmbiguousAA(ch1) || isAmbiguousAA(ch2)) {
                continue;
            }
            nId++;
            if (ch1 != ch2)
                d++;
        }

        // If no position was compared, nId is 0 and p becomes NaN. Example: 2 differences in 10
        // sites give p 0.2 and a distance of -ln(0.792), about 0.23.
        p = (double) d / (double) nId;
        if (1 - p - 0.2 * p * p <= 0.0)
            return 3.5;
        return (-Math.log(1 - p - 0.2 * p * p));

    }

    public static boolean isAmbiguousAA(char ch1) {
        // This always returns false, so every position of the common prefix is compared.
        int nAA = 20;

        // no character is treated as ambiguous
        if (0 < nAA) {
            return false;
        }
        return true;
    }

}
