/*
 * Pairs two control constants with short lowercase names, which getName returns.
 */
package ingen.oasis.core.enums;

public enum ControlName {
    LABELED_CHECKBOX("checkbox"), LABEL("label"),;

    private String controlName;

    private ControlName(String controlName) {
        this.controlName = controlName;
    }

    public String getName() {
        return controlName;
    }
}
