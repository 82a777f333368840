/*
 * Numeric helpers for the moon phase code. Frac and Ddd are small conversions. Pegasus searches
 * for the date at which a MoonPhases phase function crosses zero, using a secant search with the
 * Pegasus correction.
 */
package com.dradaro.qibla.appsourcehub.activity;

public class APC_Math {


    /**
     * The cast truncates toward zero, so the result keeps the sign of the input. For example,
     * Frac(-2.75) is -0.75.
     */
    static double Frac(double dVal)
    {
        return dVal - (long)dVal;
    }

    /**
     * A negative value in any part makes the whole result negative. For example, Ddd(-10, 30, 0)
     * gives -(10 + 0.5) = -10.5.
     */
    static double Ddd(int dd, int mm, double ss)
    {
        int signdd = 1;
        if ((dd < 0) || (mm < 0) || (ss < 0))
            signdd = -1;
        return signdd * (Math.abs(dd) + Math.abs(mm) / 60.0 + Math.abs(ss) / 3600.0);
    }

    /**
     * The search needs the phase values at the two dates to differ in sign. Without that it
     * returns date1, with bConsistent[0] false. It stops after 30 iterations or once a step falls
     * within precision.
     */
    public static double Pegasus(MoonPhases moon, double date1, double date2, double precision, boolean bConsistent[])
    {
        double fx = moon.calculatePhase(date1);
        double fxPrime = moon.calculatePhase(date2);
        double exactPhase = date1;
        bConsistent[0] = false;

        if (fx * fxPrime < 0)
        {
            int Iterations = 0;

            double DivDiff; // Divided Difference.

            // Pegasus
            do
            {
                DivDiff = (fxPrime - fx) / (date2 - date1);
                double dateMid = date2 - fxPrime / DivDiff;
                double fmid = moon.calculatePhase(dateMid);
                if (fmid * fxPrime <= 0)
                {
                    date1 = date2;
                    fx = fxPrime;
                }
                else
                {
                    // Scaling down the kept end's value stops that end from staying fixed, so the
                    // bracket shrinks from both sides.
                    fx = fxPrime * fx / (fxPrime + fmid);
                }

                if (Math.abs(fx) < Math.abs(fmid))
                    exactPhase = date1;
                else
                    exactPhase = dateMid;

                bConsistent[0] = (Math.abs(dateMid - date1) <= precision);
                Iterations++;

                date2 = dateMid;
                fxPrime = fmid;

            } while (!bConsistent[0] && (Iterations < 30));

        }
        return exactPhase;

    }
}
