/*
 * Checks that AlgStats turns BitSet cliques into ascending integer lists, turns an empty BitSet
 * into an empty list, and keeps null as null.
 */
package lib;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.util.BitSet;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

class AlgStatsTest {

    @Test
    void bitSetCliquesBecomeAscendingLists() {
        BitSet a = new BitSet();
        a.set(7);
        // Bits are set as 7 then 2, so the ascending result comes from bit order, not from
        // insertion order.
        a.set(2);
        AlgStats s = new AlgStats(Map.of("max", "2"));
        s.setCliques(List.of(a, new BitSet()));
        assertEquals(List.of(List.of(2, 7), List.of()), s.getCliques());
        // A null clique list is stored as null rather than as an empty list.
        s.setCliques(null);
        assertNull(s.getCliques());
    }
}
