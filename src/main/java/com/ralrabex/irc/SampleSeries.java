/*
 * Holds four parallel 30-slot arrays, all allocated by the constructor; the four counters start at
 * zero.
 */
package com.ralrabex.irc;

import java.io.Serializable;

/**
 * Fixed-size arrays of samples with their bookkeeping counters.
 */
final class SampleSeries implements Serializable {

    SampleSeries(){
        lags = new int[30];
        times = new int[30];
        values = new double[30];
        weights=  new double[30];
    }

    int[] lags;

    int[] times;

    double[] values;

    double[] weights;

    int size;

    int head;

    int capacity;

    int count;
}
