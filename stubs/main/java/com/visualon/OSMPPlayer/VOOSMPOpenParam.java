// Stand-in for the VisualOn OSMP player's open parameters (a player engine, not rebuilt).
package com.visualon.OSMPPlayer;

public class VOOSMPOpenParam {
    private int decoderType;

    public void setDecoderType(int decoderType) {
        this.decoderType = decoderType;
    }
}
