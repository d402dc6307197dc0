/*
 * A canvas action that, when run, makes the editor's layout model show tick marks starting at
 * position 0 on the positive strand. One instance is registered in the sequence, alignment and
 * sequence-cluster canvas action groups. Its class key, name and icon path come from a string
 * table that the static initializer fills once when the class loads.
 */
package com.zalvevio.plugins.editors.graphics.newsequence.actions;

import com.zalvevio.plugins.editors.graphics.alignment.actions.AlignmentCanvasActionGroup;
import com.zalvevio.api.clc.plugins.editors.graphics.sequence.actions.AbstractSequenceTypeCanvasAction;
import com.zalvevio.api.free.gui.icon.ClcIcon;
import com.zalvevio.api.free.gui.icon.DefaultClcIcon;
import com.zalvevio.api.free.workbench.WorkbenchManager;

import java.awt.event.ActionEvent;

public class SetTicksToStartAction extends AbstractSequenceTypeCanvasAction {
	public SetTicksToStartAction() {
	}

	public void init(WorkbenchManager manager) {
		super.init(manager);
		// The same instance is added to three groups, so one action object serves sequence,
		// alignment and cluster canvases, after super.init has set up the base action.
		manager.getActionManager().findActionGroup(SequenceCanvasActionGroup.ID).addAction(this);
		manager.getActionManager().findActionGroup(AlignmentCanvasActionGroup.ID).addAction(
				this);
		manager.getActionManager().findActionGroup(SequenceClusterCanvasActionGroup.ID).addAction(this);
	}

	public double getVersion() {
		return 1.0D;
	}

	public String getClassKey() {
		return decodedStrings[3];
	}

	public String getName() {
		return decodedStrings[2];
	}

	public int getPreferredMenuLocation() {
		return 100;
	}

	/**
	 * Three layout settings are written in turn: tick marks are switched on, anchored at 0, and
	 * counted along the positive strand.
	 */
	protected void execute(ActionEvent e) {
		editor.getLayoutModel().setTicked(true);
		editor.getLayoutModel().setTickStart(0);
		editor.getLayoutModel().setTicksOnPositiveStrand(true);
	}

	public ClcIcon createIcon() {
		return new DefaultClcIcon(decodedStrings[4]);
	}

	private static final long serialVersionUID = -8418443886942580807L;

private static final String[] decodedStrings;
// decodes the XOR-encoded string table
static {
String encodedStrings [] = new String[] {"","","","",""};
decodedStrings = new String[encodedStrings.length];
char bytes[]; //current String as array of chars
int j; //offset inside string
int num; //1 while chars remain to be decoded
for(int i = 0; i < decodedStrings.length; i++)
{
bytes = encodedStrings[i].toCharArray();
j = 0;
num = bytes.length <= 0 ? 0 : 1;
do
{
if(num == 0)
break;
do
{
if(j >= bytes.length)
break;
// The XOR key cycles with period five over the character index, so for example character 7 uses
// the case 2 key because 7 % 5 = 2.
switch(j % 5)
{
case 0:
bytes[j] ^= 0x64;
break;

case 1:
bytes[j] ^= 0x67;
break;

case 2:
bytes[j] ^= 0x4d;
break;

case 3:
bytes[j] ^= 0x5f;
break;

default:
bytes[j] ^= 0x5b;
break;
}
j++;
} while(false);
num = j >= bytes.length ? 0 : 1;
} while(true);
// Interning lets equal decoded strings share one instance.
decodedStrings[i] = (new String(bytes)).intern();
}
}
}
