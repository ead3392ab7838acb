package searchlocation;

import com.valledex.speedmeter.data.model.SearchedLive;
import com.valledex.speedmeter.data.model.SearchedPlaces;

import kotlin.comparisons.ComparisonsKt;

import java.util.Comparator;

/**
 * Compares SearchedPlaces and SearchedLive entries by timestamp, so the two history types can be
 * sorted together in one list.
 */
public final class HistoryNewestFirstComparator implements Comparator {
    @Override
    public final int compare(Object obj, Object obj2) {
        // Negated timestamps put the newest entries first; unknown items go last
        long first;
        if (obj instanceof SearchedPlaces) {
            first = -((SearchedPlaces) obj).getTimestamp();
        } else if (obj instanceof SearchedLive) {
            first = -((SearchedLive) obj).getTimestamp();
        } else {
            first = Long.MAX_VALUE;
        }
        long second;
        if (obj2 instanceof SearchedPlaces) {
            second = -((SearchedPlaces) obj2).getTimestamp();
        } else if (obj2 instanceof SearchedLive) {
            second = -((SearchedLive) obj2).getTimestamp();
        } else {
            second = Long.MAX_VALUE;
        }
        // compareValues orders the keys ascending. For example, timestamps 100 and 200 become -100
        // and -200, so the entry with 200 sorts first, and two objects of neither type compare
        // equal.
        return ComparisonsKt.compareValues(Long.valueOf(first), Long.valueOf(second));
    }
}
