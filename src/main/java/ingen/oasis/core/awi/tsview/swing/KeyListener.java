/*
 * Turns keyboard events on the BOM control into moves of the edit cell, edits and configured
 * actions. The listener registers itself with the control when constructed and reads the current
 * edit cell from the manager's selection model on every event. After a move it scrolls the new
 * cell into view and re-runs layout so the border markings follow. Keys it does not handle itself
 * are looked up in a binding table filled from XML or addKeyBinding, keyed by key code plus Meta
 * and Control state.
 */
package ingen.oasis.core.awi.tsview.swing;

import java.awt.event.KeyEvent;
import java.util.HashMap;

import norian.util.Debug;
import norian.xml.doc.IXMLNode;

public class KeyListener implements java.awt.event.KeyListener
{
    BOMManager               bom;
    BOMControl               ctrl;
    Canvas                   canvas;
    /**
     * Maps "keyCode:meta:control" strings to action names for the manager's action handler, e.g.
     * Control+C is stored as "67:false:true"; both sides build the booleans the same way, so the
     * strings match.
     */
    HashMap<String,String>   hBindings = new HashMap<>();
    
    public KeyListener(BOMManager bom,BOMControl ctrl)
    {
        this.bom    = bom;
        this.canvas = ctrl.getCanvas();
        this.ctrl   = ctrl;
        
        // Constructing the listener is enough to wire it; a second listener on the same control
        // would receive every event too.
        ctrl.addKeyListener(this);
    }
    
    @Override
    public void keyTyped(KeyEvent e)
    {
        // The cell is found by the selection model's edit ID, so nothing happens when there is no
        // edit cell.
        Cell c = canvas.getCellByUniqueID(bom.getSelectionModel().getEditCellID());
        
        // Meta and Control combinations are left to the bindings in keyPressed, so shortcuts never
        // start an edit.
        if (c != null && !e.isMetaDown() && !e.isControlDown())
        {
            // A letter or digit starts an edit seeded with that character; the erase keys tested
            // below start an edit with empty text.
            if (Character.isLetterOrDigit(e.getKeyChar()))
                bom.edit(c,""+ e.getKeyChar());
            else
            if (e.getKeyCode() == KeyEvent.VK_BACK_SPACE || e.getKeyCode() == KeyEvent.VK_DELETE || e.getKeyChar() == '\b')
                bom.edit(c,"");
        }
    }
    
    @Override
    public void keyPressed(KeyEvent e)
    {
        try
        {
            SelectionModel sm   = bom.getSelectionModel();
            Cell           cell = canvas.getCellByUniqueID(sm.getEditCellID());
            
            if (cell != null)
            {
                switch (e.getKeyCode())
                {
                case KeyEvent.VK_DOWN: 
                    {
                        // Without Shift the selection is cleared; with Shift the cell being left
                        // is added to the selection, so holding Shift grows a multi-cell selection
                        // as the edit cell moves.
                        if (!e.isShiftDown())
                            sm.clearSelection();
                        else
                            sm.addSelectedID(sm.getEditCellID());
                        
                        Cell cNext = bom.getCellBelow(cell);
                        // At the edge of the grid there is no neighbour, so the edit cell stays
                        // where it is, but layout still runs.
                        if (cNext != null)
                        {
                            sm.setEditCell(cNext);
                            bom.getBOMControl().scrollRectToVisible(cNext);
                        }
                        // Layout rebuilds all cells and reapplies border colours, which is what
                        // moves the edit highlight to the new cell.
                        bom.doLayout();
                        break;
                    }
                case KeyEvent.VK_UP:  
                    {
                        if (!e.isShiftDown())
                            sm.clearSelection();
                        else
                            sm.addSelectedID(sm.getEditCellID());
                        
                        Cell cNext = bom.getCellAbove(cell);
                        if (cNext != null)
                        {
                            sm.setEditCell(cNext);
                            bom.getBOMControl().scrollRectToVisible(cNext);
                        }
                        
                        bom.doLayout();
                        break;
                    }
                case KeyEvent.VK_LEFT: 
                    {
                        if (!e.isShiftDown())
                            sm.clearSelection();
                        else
                            sm.addSelectedID(sm.getEditCellID());
                        
                        // Left and Right follow the manager's previous and next cell order rather
                        // than its above and below lookup.
                        Cell cNext = bom.getPreviousCell(cell);
                        if (cNext != null)
                        {
                            sm.setEditCell(cNext);
                            bom.getBOMControl().scrollRectToVisible(cNext);
                        }
                        
                        bom.doLayout();
                        break;
                    }
                case KeyEvent.VK_RIGHT: 
                    {
                        if (!e.isShiftDown())
                            sm.clearSelection();
                        else
                            sm.addSelectedID(sm.getEditCellID());
                        
                        Cell cNext = bom.getNextCell(cell);
                        if (cNext != null)
                        {
                            sm.setEditCell(cNext);
                            bom.getBOMControl().scrollRectToVisible(cNext);
                        }
                        
                        bom.doLayout();
                        break;
                    }
                case KeyEvent.VK_TAB: 
                    {
                        // Unlike the arrows, Tab and Shift+Tab always clear the selection before
                        // moving forward or back.
                        if (e.isShiftDown())
                        {
                            sm.clearSelection();
                            
                            Cell cNext = bom.getPreviousCell(cell);
                            if (cNext != null)
                            {
                                sm.setEditCell(cNext);
                                bom.getBOMControl().scrollRectToVisible(cNext);
                            }
                            bom.doLayout();
                        }
                        else
                        {
                            sm.clearSelection();
                            
                            Cell cNext = bom.getNextCell(cell);
                            if (cNext != null)
                            {
                                sm.setEditCell(cNext);
                                bom.getBOMControl().scrollRectToVisible(cNext);
                            }
                            bom.doLayout();
                        }
                        break;
                    }
                // Enter moves the edit cell down one row instead of opening an editor; F2 opens
                // the editor on the current cell.
                case KeyEvent.VK_ENTER:
                    startEdit(cell);
                    break;
                case KeyEvent.VK_F2:  bom.edit(cell); break;
                default:
                    {
                        // Builds the same key format as addKeyBinding, e.g. Control+S gives
                        // "83:false:true"; Shift is not part of the key, so Shift variants match
                        // the same binding.
                        String strKey    = "" + e.getKeyCode() + ":" + e.isMetaDown() + ":" + e.isControlDown();
                        String strAction = hBindings.get(strKey);
                        
                        if (strAction != null)
                            bom.getActions().doAction(strAction);
                        else
                            bom.getSelectionModel().setEditCell(cell);
                        
                        break;
                    }
                }
            }
        }
        catch (Exception ex)
        {
            Debug.getInstance().log(ex);
        }
    }
    
    /**
     * Used for Enter: clears the selection, moves the edit cell to the cell below and scrolls it
     * into view before layout.
     */
    void startEdit(Cell cell)
    {
        bom.getSelectionModel().clearSelection();
        
        Cell cNext = bom.getCellBelow(cell);
        bom.getSelectionModel().setEditCell(cNext);
        bom.getBOMControl().scrollRectToVisible(cNext);
        
        bom.doLayout();
    }
    
    @Override
    public void keyReleased(KeyEvent e)
    {
    }
    
    /**
     * Each child node supplies "modifiers", "key" and "action" attributes; a null node adds
     * nothing.
     */
    public void setKeyXML(IXMLNode n)
    {
        if (n != null)
        {
            for (IXMLNode nKey : n.getChildren())
            {
                addKeyBinding(nKey.getAttributeValue("modifiers"),nKey.getAttributeValue("key"),nKey.getAttributeValue("action"));
            }
        }
    }
    
    public void addKeyBinding(String strModifier,String strKey,String strAction)
    {
        if (strKey != null)
        {
            // Key names not in the list leave nKey at 0, so their binding is stored under key code
            // 0.
            int nKey = 0;
            
            switch (strKey)
            {
            case "KeyA" : nKey = KeyEvent.VK_A; break;
            case "KeyB" : nKey = KeyEvent.VK_B; break;
            case "KeyC" : nKey = KeyEvent.VK_C; break;
            case "KeyD" : nKey = KeyEvent.VK_D; break;
            case "KeyE" : nKey = KeyEvent.VK_E; break;
            case "KeyF" : nKey = KeyEvent.VK_F; break;
            case "KeyG" : nKey = KeyEvent.VK_G; break;
            case "KeyH" : nKey = KeyEvent.VK_H; break;
            case "KeyI" : nKey = KeyEvent.VK_I; break;
            case "KeyJ" : nKey = KeyEvent.VK_J; break;
            case "KeyK" : nKey = KeyEvent.VK_K; break;
            case "KeyL" : nKey = KeyEvent.VK_L; break;
            case "KeyM" : nKey = KeyEvent.VK_M; break;
            case "KeyN" : nKey = KeyEvent.VK_N; break;
            case "KeyO" : nKey = KeyEvent.VK_O; break;
            case "KeyP" : nKey = KeyEvent.VK_P; break;
            case "KeyQ" : nKey = KeyEvent.VK_Q; break;
            case "KeyR" : nKey = KeyEvent.VK_R; break;
            case "KeyS" : nKey = KeyEvent.VK_S; break;
            case "KeyT" : nKey = KeyEvent.VK_T; break;
            case "KeyU" : nKey = KeyEvent.VK_U; break;
            case "KeyV" : nKey = KeyEvent.VK_V; break;
            case "KeyW" : nKey = KeyEvent.VK_W; break;
            case "KeyX" : nKey = KeyEvent.VK_X; break;
            case "KeyY" : nKey = KeyEvent.VK_Y; break;
            case "KeyZ" : nKey = KeyEvent.VK_Z; break;
            case "F1"   : nKey = KeyEvent.VK_F1; break;
            case "F2"   : nKey = KeyEvent.VK_F2; break;
            case "F3"   : nKey = KeyEvent.VK_F3; break;
            case "F4"   : nKey = KeyEvent.VK_F4; break;
            case "F5"   : nKey = KeyEvent.VK_F5; break;
            case "F6"   : nKey = KeyEvent.VK_F6; break;
            case "F7"   : nKey = KeyEvent.VK_F7; break;
            case "F8"   : nKey = KeyEvent.VK_F8; break;
            case "F9"   : nKey = KeyEvent.VK_F9; break;
            case "F10"  : nKey = KeyEvent.VK_F10; break;
            case "F11"  : nKey = KeyEvent.VK_F11; break;
            case "F12"  : nKey = KeyEvent.VK_F12; break;
            default:
                break;
            }
            
            // A null modifier counts as none, and matching ignores case and surrounding spaces.
            if (strModifier == null)
                strModifier = "";
            
            switch (strModifier.trim().toUpperCase())
            {
            // Binds both the Meta-only and Control-only forms, e.g. "KeyC" stores "67:true:false"
            // and "67:false:true". Any other modifier text, such as "SHIFT", falls to the
            // no-modifier entry. A later binding for the same key replaces the earlier action.
            case "METAORCONTROL":
                {
                    hBindings.put("" + nKey + ":" + true + ":" + false,strAction);
                    hBindings.put("" + nKey + ":" + false + ":" + true,strAction);
                    break;
                }
            case "META":
                hBindings.put("" + nKey + ":" + true + ":" + false,strAction);
                break;
            case "CONTROL":
                hBindings.put("" + nKey + ":" + false + ":" + true,strAction);
                break;
            default:
                hBindings.put("" + nKey + ":" + false + ":" + false,strAction);
                break;
            }
        }
    }
}
