/*
 * Holds percentages that compare one Element against another, plus a set of Integer values filled
 * in separately. The constructor takes the Element passed as eGT as the base and eRT as the part,
 * and stores 100 × part ÷ base for each metric through one of the two calculate overloads. The
 * Integer fields are never derived from the percentages. They stay null until their setters are
 * called, so callers must fill them explicitly after construction.
 */
package ingen.oasis.reports.mosr.awi;

import java.math.BigDecimal;

public class Statistic
{
    /**
     * Percentage results fixed at construction; each is null when calculate could not produce a
     * value for that metric.
     */
    BigDecimal bdSalesPercent;
    BigDecimal bdTerritorySalesPercent;
    BigDecimal bdEarningsPercent;
    BigDecimal bdTerritoryEarningsPercent;
    BigDecimal bdMarginPercent;
    BigDecimal bdLandedPercent;
    BigDecimal bdOverageSplitPercent;
    BigDecimal bdTerritoryOverageSplitPercent;
    BigDecimal bdOveragePercent;
    BigDecimal bdTerritoryOveragePercent;
    BigDecimal bdCommissionPercent;
    BigDecimal bdTerritoryCommissionPercent;
    BigDecimal bdNetPercent;
    BigDecimal bdTerritoryNetPercent;
    BigDecimal bdCountPercent;
    BigDecimal bdLineCountPercent;

    /**
     * Plain holders written only through the setters below; the constructor leaves every one of
     * them null.
     */
    Integer nSales;
    Integer nTerritorySales;
    Integer nEarnings;
    Integer nTerritoryEarnings;
    Integer nMargin;
    Integer nLanded;
    Integer nOverageSplit;
    Integer nTerritoryOverageSplit;
    Integer nOverage;
    Integer nTerritoryOverage;
    Integer nCommission;
    Integer nTerritoryCommission;
    Integer nNet;
    Integer nTerritoryNet;
    Integer nCount;
    Integer nLineCount;
    /**
     * Both arguments are dereferenced for every metric, so a null eGT or eRT throws
     * NullPointerException before any field is set.
     */
    public Statistic(Element eGT,Element eRT)
        {
        // Each line pairs the same getter on both elements, so eGT is always the divisor, e.g.
        // sales 200 in eGT and 50 in eRT gives 25.
        bdSalesPercent = calculate(eGT.getSales(),eRT.getSales());
        bdTerritorySalesPercent = calculate(eGT.getTerritorySales(),eRT.getTerritorySales());
        bdEarningsPercent = calculate(eGT.getEarnings(),eRT.getEarnings());
        bdTerritoryEarningsPercent = calculate(eGT.getTerritoryEarnings(),eRT.getTerritoryEarnings());
        bdMarginPercent = calculate(eGT.getMargin(),eRT.getMargin());
        bdLandedPercent = calculate(eGT.getLanded(),eRT.getLanded());
        bdOverageSplitPercent = calculate(eGT.getOverageSplit(),eRT.getOverageSplit());
        bdTerritoryOverageSplitPercent = calculate(eGT.getTerritoryOverageSplit(),eRT.getTerritoryOverageSplit());
        // bdTerritoryOveragePercent is assigned here, so its getter returns a percentage when
        // both elements carry territory overage values.
        bdOveragePercent = calculate(eGT.getOverage(),eRT.getOverage());
        bdTerritoryOveragePercent = calculate(eGT.getTerritoryOverage(),eRT.getTerritoryOverage());
        bdCommissionPercent = calculate(eGT.getCommission(),eRT.getCommission());
        bdTerritoryCommissionPercent = calculate(eGT.getTerritoryCommission(),eRT.getTerritoryCommission());
        bdNetPercent = calculate(eGT.getNet(),eRT.getNet());
        bdTerritoryNetPercent = calculate(eGT.getTerritoryNet(),eRT.getTerritoryNet());
        // Which calculate overload runs for the two count lines depends on the declared return
        // type of these getters.
        bdCountPercent = calculate(eGT.getTransactionCount(),eRT.getTransactionCount());
        bdLineCountPercent = calculate(eGT.getTransactionLineCount(),eRT.getTransactionLineCount());
        }

    /**
     * Returns null unless both values are present and the base is non-zero, so callers must handle
     * null rather than zero for missing data.
     */
    final BigDecimal calculate(BigDecimal bdGT,BigDecimal bdRT)
        {
        BigDecimal bd = null;
        if (bdGT!=null && bdRT!=null)
            {
            // The arithmetic runs on double values, so precision beyond a double is lost before
            // the result is turned back into a BigDecimal.
            double dGT = bdGT.doubleValue();
            double dRT = bdRT.doubleValue();
            // The zero test is on the double value, so a base such as 0.00 also yields null
            // instead of dividing by zero.
            if (dGT!=0)
                {
                // new BigDecimal(double) keeps the full binary expansion of the double, e.g. base
                // 3 and part 1 give 33.3333… with many digits, so any rounding or scale must be
                // applied by the caller.
                bd = new BigDecimal(100.0 * dRT/dGT);
                }
            }
        return bd;
        }
    /**
     * Count version of the same rule: a zero base yields null, and any other base gives a
     * percentage even when the part is zero.
     */
    final BigDecimal calculate(long nGT,long nRT)
        {
        BigDecimal bd = null;
        if (nGT!=0)
            {
            // 100.0 makes the product a double before the division, so integer division cannot
            // truncate, e.g. nRT 1 and nGT 4 give 25 rather than 0.
            bd = new BigDecimal(100.0 * nRT/nGT);
            }
        return bd;
        }
    public BigDecimal getSalesPercent()
        {
        return bdSalesPercent;
        }

    public BigDecimal getTerritorySalesPercent()
        {
        return bdTerritorySalesPercent;
        }

    public BigDecimal getEarningsPercent()
        {
        return bdEarningsPercent;
        }

    public BigDecimal getTerritoryEarningsPercent()
        {
        return bdTerritoryEarningsPercent;
        }

    public BigDecimal getMarginPercent()
        {
        return bdMarginPercent;
        }

    public BigDecimal getLandedPercent()
        {
        return bdLandedPercent;
        }

    public BigDecimal getOverageSplitPercent()
        {
        return bdOverageSplitPercent;
        }

    public BigDecimal getTerritoryOverageSplitPercent()
        {
        return bdTerritoryOverageSplitPercent;
        }

    public BigDecimal getOveragePercent()
        {
        return bdOveragePercent;
        }

    public BigDecimal getTerritoryOveragePercent()
        {
        return bdTerritoryOveragePercent;
        }

    public BigDecimal getCommissionPercent()
        {
        return bdCommissionPercent;
        }

    public BigDecimal getTerritoryCommissionPercent()
        {
        return bdTerritoryCommissionPercent;
        }

    public BigDecimal getNetPercent()
        {
        return bdNetPercent;
        }

    public BigDecimal getTerritoryNetPercent()
        {
        return bdTerritoryNetPercent;
        }

    public BigDecimal getCountPercent()
        {
        return bdCountPercent;
        }

    public BigDecimal getLineCountPercent()
        {
        return bdLineCountPercent;
        }
    /**
     * Returns null unless setSales was called, as for every Integer getter here.
     */
    public Integer getSales()
        {
        return nSales;
        }

    public Integer getTerritorySales()
        {
        return nTerritorySales;
        }

    public Integer getEarnings()
        {
        return nEarnings;
        }

    public Integer getTerritoryEarnings()
        {
        return nTerritoryEarnings;
        }

    public Integer getMargin()
        {
        return nMargin;
        }

    public Integer getLanded()
        {
        return nLanded;
        }

    public Integer getOverageSplit()
        {
        return nOverageSplit;
        }

    public Integer getTerritoryOverageSplit()
        {
        return nTerritoryOverageSplit;
        }

    public Integer getOverage()
        {
        return nOverage;
        }

    public Integer getTerritoryOverage()
        {
        return nTerritoryOverage;
        }

    public Integer getCommission()
        {
        return nCommission;
        }

    public Integer getTerritoryCommission()
        {
        return nTerritoryCommission;
        }

    public Integer getNet()
        {
        return nNet;
        }

    public Integer getTerritoryNet()
        {
        return nTerritoryNet;
        }

    public Integer getCount()
        {
        return nCount;
        }

    public Integer getLineCount()
        {
        return nLineCount;
        }
    /**
     * Stores the value as given with no check, and does not affect the percentage fields.
     */
    public void setSales(Integer nSales)
        {
        this.nSales=nSales;
        }

    public void setTerritorySales(Integer nTerritorySales)
        {
        this.nTerritorySales=nTerritorySales;
        }

    public void setEarnings(Integer nEarnings)
        {
        this.nEarnings=nEarnings;
        }

    public void setTerritoryEarnings(Integer nTerritoryEarnings)
        {
        this.nTerritoryEarnings=nTerritoryEarnings;
        }

    public void setMargin(Integer nMargin)
        {
        this.nMargin=nMargin;
        }

    public void setLanded(Integer nLanded)
        {
        this.nLanded=nLanded;
        }

    public void setOverageSplit(Integer nOverageSplit)
        {
        this.nOverageSplit=nOverageSplit;
        }

    public void setTerritoryOverageSplit(Integer nTerritoryOverageSplit)
        {
        this.nTerritoryOverageSplit=nTerritoryOverageSplit;
        }

    public void setOverage(Integer nOverage)
        {
        this.nOverage=nOverage;
        }

    public void setTerritoryOverage(Integer nTerritoryOverage)
        {
        this.nTerritoryOverage=nTerritoryOverage;
        }

    public void setCommission(Integer nCommission)
        {
        this.nCommission=nCommission;
        }

    public void setTerritoryCommission(Integer nTerritoryCommission)
        {
        this.nTerritoryCommission=nTerritoryCommission;
        }

    public void setNet(Integer nNet)
        {
        this.nNet=nNet;
        }

    public void setTerritoryNet(Integer nTerritoryNet)
        {
        this.nTerritoryNet=nTerritoryNet;
        }

    public void setCount(Integer nCount)
        {
        this.nCount=nCount;
        }

    public void setLineCount(Integer nLineCount)
        {
        this.nLineCount=nLineCount;
        }

    }
