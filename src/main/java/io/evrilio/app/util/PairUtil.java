/*
 * Splits a song list, in order, into consecutive two-element arrays. E.g. five songs give three
 * arrays, and the last one holds the fifth song and null. A null list gives an empty result.
 */
package io.evrilio.app.util;

import io.evrilio.app.entity.Song;

import java.util.ArrayList;
import java.util.List;

public class PairUtil {
    public static List<Song[]> pair(List<Song> raw){
        List<Song[]> result = new ArrayList<>();
        for(int i=0;raw!=null&&(i<raw.size());i=i+2){
            Song left = raw.get(i);
            Song right=null;
            if(i+1<raw.size()){
                right = raw.get(i + 1);
            }
            result.add(new Song[]{left,right});
        }
        return result;
    }
}
