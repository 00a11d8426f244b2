/*
 * Names the raw data send formats. Each has a display value equal to its name and a one-letter
 * database code; for example, XLSX is stored as "X".
 */
package ingen.oasis.customers.enums;

import java.util.HashMap;
import java.util.Map;

public enum SendRawDataType
{
    O2O("O2O"),
    XLS("XLS"),
    XLSX("XLSX");
    
    private String sendCustomerType;
    private static Map<SendRawDataType, String> guiValueToDbValue = new HashMap<>();
       
    private SendRawDataType( final String sendCustomerType )
    {
        this.sendCustomerType = sendCustomerType;
    }
    
    public String getGuiValue()
    {
        return sendCustomerType;
    }   
    
    static{
        guiValueToDbValue.put( O2O, "O" );
        guiValueToDbValue.put( XLS, "S" );
        guiValueToDbValue.put( XLSX, "X" );
    }
    
    public static String getDbValue( final SendRawDataType sendCustomerType )
    {
        return guiValueToDbValue.get( sendCustomerType );
    }
}
