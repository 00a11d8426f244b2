/*
 * Maps each project event constant to the string code returned by getValue; most codes match the
 * constant's name, but DROPPED, FUTURE and SHORT_CYCLE give INACTIVE, ACTIVE and SHORT.
 */
package ingen.oasis.reports.pipeline;

public enum ProjectEventCode
{
    DROPPED("INACTIVE"),
    FUTURE("ACTIVE"),
    SHORT_CYCLE("SHORT"),
    OBD("OBD"),
    LBK("LBK"),
    LQD("LQD"),
    LSD("LSD"),
    IBK("IBK"),
    ISD("ISD"),
    IQD("IQD"),
    IRFQ("IRFQ"),
    PCR("PCR"),
    IREL("IREL");
    
    private String strCode;

    ProjectEventCode(String code)
    {
        strCode = code;
    }
    
    public String getValue()
    {
        return strCode;
    }
}
