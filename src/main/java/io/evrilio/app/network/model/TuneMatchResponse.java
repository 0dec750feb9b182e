package io.evrilio.app.network.model;

import io.evrilio.app.entity.Tune;

import java.util.List;

/**
 * The tune that fits the given words best, and the indexes of its lyric lines they fill.
 */
public class TuneMatchResponse {
    private Tune tune;
    private List<Integer> lines;

    public Tune getTune() {
        return tune;
    }

    public List<Integer> getLines() {
        return lines;
    }
}
