/*
 * Pairs a string key with a BigDecimal value as one point of a Series, and getValueDouble reads a
 * null value as 0.
 */
package ingen.oasis.core.awi.data;

import java.math.BigDecimal;

public class KVPair {
    String strKey;
    BigDecimal bd;

    public KVPair(String strKey, BigDecimal bd) {
        this.strKey = strKey;
        this.bd = bd;
    }

    public String getKey() {
        return this.strKey;
    }

    public BigDecimal getValueBD() {
        return this.bd;
    }

    public double getValueDouble() {
        return this.bd == null ? 0 : this.bd.doubleValue();
    }

}
