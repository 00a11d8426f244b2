package ingen.oasis.core.enums;

/**
 * this Class is used for every data type component that uses the chart js
 */
public enum ChartAttribute {

    /**
     * Each key is the attribute name read from the control markup for chart settings.
     */
    CHART_TYPE("type"), BORDER_WIDTH("border-width"), DATA_SET("data-set");

    private String attributeKey;

    ChartAttribute(String attributeKey) {
        this.attributeKey = attributeKey;
    }

    public String getValue() {
        return attributeKey;
    }
}
