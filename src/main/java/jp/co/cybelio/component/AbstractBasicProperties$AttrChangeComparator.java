package jp.co.cybelio.component;

import java.util.Comparator;

/**
 * Orders by ascending id with null sorting first; two nulls compare equal.
 */
class AttrChangeComparator implements Comparator {
    public int compare(Object p, Object q) {
        AbstractBasicProperties.AttrChangeInfo o1 = (AbstractBasicProperties.AttrChangeInfo) p;
        AbstractBasicProperties.AttrChangeInfo o2 = (AbstractBasicProperties.AttrChangeInfo) q;
        int retVal = 0;
        if (o1 == null) {
            retVal = (o2 == null ? 0 : -1);
        }
        else if (o2 == null) {
            return 1;
        }
        else {
            // The id difference can overflow and flip the sign when the ids are far apart, for
            // example a large positive id minus a large negative one.
            retVal = o1.id - o2.id;
        }
        return retVal;
    }
}
