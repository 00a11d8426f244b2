/*
 * Stacks components top to bottom in a GroupLayout, each stretched to the panel's width with a
 * related gap between neighbours. Callers add components through addForLayout, then call
 * completeLayout, which closes the vertical sequence only on its first call and installs both
 * groups; reset starts fresh groups for another pass.
 */
package ingen.oasis.core.awi.swing;

import java.awt.Component;

import javax.swing.GroupLayout;
import javax.swing.JPanel;
import javax.swing.LayoutStyle;

public class ContentPanel extends JPanel{

	GroupLayout lg = new GroupLayout(this);
	GroupLayout.SequentialGroup sgVertical;
	GroupLayout.ParallelGroup pgHorizontal;
	GroupLayout.ParallelGroup pgVertical;
	boolean bFirst = true;
	boolean bLast = false;
	public ContentPanel(){
		super();
		setLayout(lg);
		pgHorizontal = lg.createParallelGroup(GroupLayout.Alignment.LEADING);
		sgVertical = lg.createSequentialGroup();
		pgVertical = lg.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(sgVertical);
	}

	public java.awt.Component addForLayout(java.awt.Component cmp){
		// The maximum of Short.MAX_VALUE lets each component grow to fill the horizontal group.
		pgHorizontal.addComponent(cmp, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE);
		// bFirst skips the gap before the first component, so three components get two gaps.
		if(bFirst){
			bFirst = false;
		}else{
			sgVertical.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED);
		}
		sgVertical.addComponent(cmp);
		return(cmp);
	}

	public int completeLayout(boolean bDialog){
		if(!bLast){
			bLast = true;
			// A non-dialog panel ends with a growable trailing gap that keeps the stack at the
			// top; a dialog gets the default container gap.
			if(!bDialog){
				sgVertical.addContainerGap(312, Short.MAX_VALUE);
			}else{
				sgVertical.addContainerGap();
			}
			lg.setHorizontalGroup(pgHorizontal);
			lg.setVerticalGroup(pgVertical);
		}
		return(super.getComponentCount());
	}

	public void reset(){
		bFirst = true;
		bLast = false;
		pgHorizontal = lg.createParallelGroup(GroupLayout.Alignment.LEADING);
		sgVertical = lg.createSequentialGroup();
		pgVertical = lg.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(sgVertical);
	}

}
