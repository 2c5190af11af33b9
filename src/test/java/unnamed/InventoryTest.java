/*
 * Checks Inventory's two stores, a positional item list and a unique list keyed by id, and
 * EntryInfo.copyTo, which copies scalar and string fields but leaves the target's arrays alone.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import org.junit.Test;

import lq.game.TestGame;

public class InventoryTest {
    private static ItemSlot slot(int id) {
        ItemSlot slot = new ItemSlot();
        slot.setId(id);
        return slot;
    }

    @Test
    public void keepsItemsAndUniqueEntries() throws Exception {
        TestGame.start();
        Inventory inv = new Inventory();
        ItemSlot a = slot(1);
        ItemSlot b = slot(2);
        inv.addItem(a);
        inv.addItem(b);
        // Removing at index 2 with two items changes nothing, and getItem past the end returns
        // null rather than throwing.
        inv.removeItemAt(2);
        assertEquals(2, inv.itemCount());
        assertSame(b, inv.getItem(1));
        assertNull(inv.getItem(2));
        inv.removeItemAt(0);
        assertSame(b, inv.getItem(0));
        assertEquals(1, inv.itemCount());

        ItemSlot a2 = slot(1);
        ItemSlot c = slot(3);
        inv.putUnique(a);
        inv.putUnique(b);
        // A second slot with id 1 replaces a in its own place, so the order stays first, second,
        // third while the entry becomes a2.
        inv.putUnique(a2);
        inv.putUnique(c);
        assertEquals(3, inv.uniqueCount());
        assertSame(a2, inv.getUnique(0));
        assertSame(b, inv.getUnique(1));
        assertSame(c, inv.getUnique(2));
        assertNull(inv.getUnique(3));

        // clear empties both lists at once.
        inv.clear();
        assertEquals(0, inv.itemCount() + inv.uniqueCount());
        assertNull(inv.getItem(0));
    }

    @Test
    public void entryInfoCopiesScalarsAndStringsButNotArrays() throws Exception {
        TestGame.start();
        EntryInfo from = new EntryInfo();
        from.setName("Hero");
        from.setLabel("H");
        from.setPath("/hero");
        from.setKind((byte) 2);
        from.setWidth((short) 32);
        from.setFrames(new short[] {1});
        from.setOffsets(new short[] {2});
        EntryInfo to = new EntryInfo();
        short[] own = {9};
        to.setFrames(own);
        from.copyTo(to);
        assertEquals("HeroH/hero", to.getName() + to.getLabel() + to.getPath());
        assertEquals(2 * 32, to.getKind() * to.getWidth());
        // The target keeps its own frames array and its null offsets, so copyTo copied neither
        // array here.
        assertSame(own, to.getFrames());
        assertNull(to.getOffsets());
    }
}
