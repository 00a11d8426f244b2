/*
 * Backs the form that creates a new sample. setURI starts a blank SMPL_ITEM, and getValue and
 * setValue map form field names onto it, converting dates, conditions, bin locations and sample
 * types. The save actions validate and persist that item. On success they move to the image-upload
 * page or reopen a fresh creator; on failure they mark the offending controls through
 * handleErrors. Cancel deletes the item and returns to the index. handleErrors reads the list
 * saveSample fills, so it is meaningful only after a save attempt.
 */
package ingen.oasis.samples.awi.creator;

import ingen.oasis.core.awi.IControlData;
import ingen.oasis.core.awi.IControlRegistry;
import ingen.oasis.core.awi.event.ActionEvent;
import ingen.oasis.core.awi.event.ActionListener;
import ingen.oasis.core.awi.swing.controls.Label;
import ingen.oasis.samples.awi.samplemobile.models.Sample_Condition_model;

import istad.chs.UserContext;
import istad.chs.samples.SMPL_ITEM;
import istad.chs.samples.SMPL_LOCATION_BIN;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;

import norian.util.Debug;
import norian.util.NString;

public class SampleCreatorSource implements IControlData, ActionListener{

	UserContext context;
	String strURI;
	SMPL_ITEM sample;
	/**
	 * Control names that failed the last saveSample check; null until saveSample first runs, and
	 * handleErrors iterates it.
	 */
	private ArrayList<String> errors;
	
	
	@Override
	public void setContext(UserContext context) {

		this.context=context;
		
	}

	@Override
	public UserContext getContext() {

		return context;
	}

	@Override
	public void setURI(String uri) throws Exception {

		// The URI is only stored, and each call replaces the sample with a new empty SMPL_ITEM. If
		// construction throws SQLException, the previous sample (null on first use) is kept.
		strURI=uri;		
		
		try{
			
			sample = new SMPL_ITEM(context);
						
		}catch(SQLException ex){
			
			Debug.getInstance().log(ex);
			
		}
				
		return;
	}

	@Override
	public String getURI() {

		return strURI;
	}

	@Override
	public Object getValue(String name, int row) {
		
		Object result=null;
		
		if(sample!=null){			
			
			switch(name){
			
			case "SamplePhoto":
				
				// This field name yields the whole sample object rather than a column value.
				result=sample;
				
			break;
			default:
				
				// Any other name is read from the sample generically by field name.
				result=sample.get(name);
				
			break;
				
			}
			
		}
		
		return result;
	}

	@Override
	public void setValue(String name, int row, Object value) {
		
		switch(name){
                        case "DateReceived":
                            // A null or non-Date value clears the date.
                            if(value!=null && value instanceof Date){
                                sample.setDateReceived((Date)value);
                            }else{
                                sample.setDateReceived(null);
                            }
                            break;
                        case "DateReturned":
                            if(value!=null && value instanceof Date){
                                sample.setDateReturned((Date)value);
                            }else{
                                sample.setDateReturned(null);
                            }
                            break;
                    	case "conditionField":
                    		// Non-String or blank values leave the current condition unchanged.
                    		if(value instanceof String){
                    		
                    			String condition = (String)value;
                    		
                    			if(!NString.blank(condition)){
                    	            int cond = getCondition(condition);
                                    sample.setCondition(cond);
                    			}
                    		}
                    	break;
                        case "ReturnByDate":
                            if(value!=null && value instanceof Date){
                                sample.setReturnByDate((Date)value);
                            }else{
                                sample.setReturnByDate(null);
                            }
                        break;
            case "BinLocation":
                try{
                                
                    // Copies both the bin's ID and its DBID; a value of any other type leaves the
                    // location as it was.
                    if(value!=null && value instanceof SMPL_LOCATION_BIN){
                            SMPL_LOCATION_BIN bin=(SMPL_LOCATION_BIN)value;
                            sample.setBinLocationID(bin.getBinLocationID());
                            sample.setBinLocationDBID(bin.getDBID());
                    }
                                
                }catch(Exception ex){
                                
                    Debug.getInstance().log(ex);
                                
                }
            break;
            case "BinLocationWithDescription":
                try{
                                
                    if(value!=null && value instanceof SMPL_LOCATION_BIN){
                                SMPL_LOCATION_BIN bin=(SMPL_LOCATION_BIN)value;
                                sample.setBinLocationID(bin.getBinLocationID());
                                sample.setBinLocationDBID(bin.getDBID());
                    }
                                
                }catch(Exception ex){
                                
                 Debug.getInstance().log(ex);
                                
                }
           break;
            case "SampleType":
                // Maps the display label to a one-letter code, e.g. "Catalog" becomes "C"; an
                // unrecognised label falls back to "A". A null value makes this string switch
                // throw NullPointerException, which is not caught here.
                switch((String)value){
                        
                case("Agency"):
                    
                    sample.setSampleType("A");
                    
                break;
                case("Project"):
                    
                    sample.setSampleType("P");
                    
                break;
                case("Catalog"):
                    
                    sample.setSampleType("C");
                    
                break;
                default:
                    
                    sample.setSampleType("A");
                    
                break;
                        
                }                
                break;
		default:
			
			// The value is cast to String, so a non-String value for an unlisted field throws
			// ClassCastException.
			sample.setByName(name, (String)value);
				
		break;
			
		}
		
		return;
	}
	
	@Override
	public void actionPerformed(ActionEvent e) {
			

		if(e!=null){
			
			if(e.getActionCommand().equals("saveSample")){
				
				try{
					
					IControlRegistry registry=e.getEnvironment().getControlRegistry();
					
					registry.getValues();
										
					// Passing true satisfies the check in saveSample whatever the part number and
					// manufacturer hold, so this call always saves.
					boolean success=saveSample(true);
					
					if(success==true){
						
						// For DBID 5 and kit 12 this goes to "SampleCreatorImage:samples:5:12",
						// handing the saved sample to the upload page.
						e.getEnvironment().setNextPage("SampleCreatorImage" + ":" + "samples" + ":" + sample.getDBID() + ":" + sample.getSampleKitID());						

																		
					}else{
												
						IControlRegistry controlReg=e.getEnvironment().getControlRegistry();						
						handleErrors(controlReg,"Save Sample");
						
					}
					
					
				}catch(Exception ex){
				
					Debug.getInstance().log(ex);
					
				}
				
			}else if(e.getActionCommand().equals("saveSampleAndNew")){
				
				try{
					
					IControlRegistry registry=e.getEnvironment().getControlRegistry();
					
					registry.getValues();
										
					boolean success=saveSample(true);
					
					if(success==true){
						
						// Reopening the creator page leads to setURI, which starts a fresh blank
						// sample.
						e.getEnvironment().setNextPage("SampleCreator");
																		
					}else{
												
						IControlRegistry controlReg=e.getEnvironment().getControlRegistry();						
						handleErrors(controlReg,"Save Sample");
						
					}
					
					
				}catch(Exception ex){
				
					Debug.getInstance().log(ex);
					
				}
				
			}else if(e.getActionCommand().equals("cancelSample")){
				
				try {
					
					// Navigation is set before the delete, so the user leaves even if the delete
					// throws SQLException, which is only logged.
					e.getEnvironment().setNextPage ( "SamplesIndex" );					
					
					if(this.sample!=null){
						
						sample.delete(this.context.getAnyConnection());
						context.commit();
						
					}

				}catch (SQLException ex) {

					Debug.getInstance().log(ex);
					
				}
				
			}
		
	}
			
	}
        
        public boolean hasSample(){
            
            return(sample!=null);
            
        }
        
        /**
         * When no sample is held, re-running setURI builds a new blank item, and its picture is
         * what gets tested.
         */
        public boolean hasImage(){
            
            if(sample!=null){
                
                return (sample.getPicture()!=null && sample.getPicture().length>0);
                
            }else{

                try{
                    setURI(getURI());
                    
                    if(sample!=null){
                        return(sample.getPicture()!=null && sample.getPicture().length>0);
                    }else{
                        return false;
                    }
                    
                }catch(Exception ex){
                    
                    Debug.getInstance().log(ex);
                    
                    return false;
                    
                }
                
            }
            
        }

	/**
	 * The test is (part number and manufacturer both non-blank) or image. For example, part "X1",
	 * a blank manufacturer and image false give errors ["manufacturerField"] and return false. The
	 * error list is rebuilt on every call.
	 */
	public boolean saveSample(boolean image) throws SQLException{
		
		boolean complete = false;
		
		errors=new ArrayList<>();
		
		if(!NString.blank(sample.getPartNumber()) && !NString.blank(sample.getManufacturerID()) || image==true){
			
			sample.save(context.getAnyConnection());
			context.commit();
			
			complete=true;
		
		}else{
			
			if(NString.blank(sample.getPartNumber())){
			
				errors.add("partNumberField");
				
			}
			if(NString.blank(sample.getManufacturerID())){
			
				errors.add("manufacturerField");
				
			}
			
		}
		
		return complete;
		
	}
	
	/**
	 * Colours each errored control's caption red, skipping names with no control. A non-blank type
	 * then shows the error label of either Label kind. Type "Save Sample" gives "Cannot Save
	 * Sample, Ensure Information Is Correct".
	 */
	public void handleErrors(IControlRegistry control,String type){
		
		for(String error:errors){
			
			if(control.getControl(error)!=null){
				control.getControl(error).setCaptionColor("red");
			}			
			
		}
		
		if(NString.blank(type)==false){
		
                        if(control.getControl("errorLabel") instanceof Label){
                            
                            Label lbl =(Label)control.getControl("errorLabel");
					
                                lbl.setVisible(true);
                                lbl.setCaption("Cannot " + type + ", Ensure Information Is Correct");
				
                        }else if(control.getControl("errorLabel") instanceof ingen.oasis.core.awi.nww.controls.Label){
                            
                                ingen.oasis.core.awi.nww.controls.Label lbl =(ingen.oasis.core.awi.nww.controls.Label)control.getControl("errorLabel");
					
                                lbl.setVisible(true);
                                lbl.setCaption("Cannot " + type + ", Ensure Information Is Correct");
                            
                        }

		}
			
		
	}
	
	public String getSampleURI(){
		
		String strURI=null;
		
		if(sample!=null){
		
			// Unlike the navigation URIs this has no "samples" prefix, e.g. "5:12"; it is null
			// without a sample.
			strURI=sample.getDBID() + ":" + sample.getSampleKitID();
			
		}
			
		return strURI;		
	
	}
        
        /**
         * Only an exact match against a model entry counts, and the number before the first "-" is
         * parsed. "3 - Good" yields 3, and no match yields 0. A non-numeric prefix throws
         * NumberFormatException.
         */
        public int getCondition(String condition){
        
        	int num = 0;
        	
        	// Goes through the condition model and takes the selected condition and takes the ID and splits it from the string
        	Sample_Condition_model model = new Sample_Condition_model();
			for(String cond: model.getAll()){
				
				if(condition.equals(cond)){
					String [] tok = cond.split("-");
					if(tok[0] != null){
						num = Integer.valueOf(tok[0].trim());
						return num;
					}
				}

			}
			
			return num;
        
        }


		
}
