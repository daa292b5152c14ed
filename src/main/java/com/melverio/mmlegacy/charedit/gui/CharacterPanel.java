/*
 * Builds the editor view for one character by stacking an AttributePanel above a SkillPanel.
 * setPerson stores the character and rebuilds both panels, and the attribute panel gets the same
 * skill list the character holds, so its skill reset and the skill view act on the same Skill
 * objects.
 */
package com.melverio.mmlegacy.charedit.gui;

import com.melverio.mmlegacy.charedit.model.MMXCharacter;

import java.awt.BorderLayout;

import javax.swing.JPanel;

@SuppressWarnings ( "serial" )
public class CharacterPanel extends JPanel
{
	private MMXCharacter person;
	private AttributePanel attrPanel;
	private SkillPanel skillPanel;
	
	public CharacterPanel( MMXCharacter person )
	{
		setPerson( person );
	}
	
	private void initPanel()
	{
		setLayout( new BorderLayout());
		setBackground( GFX.BG_COLOR_DARK );
		
		attrPanel = new AttributePanel( getPerson().getAttrbs(), getPerson().getSkills());
		skillPanel = new SkillPanel( getPerson() );
		
		add( attrPanel, BorderLayout.NORTH );
		add( skillPanel, BorderLayout.CENTER );
	}

	public MMXCharacter  getPerson()
	{
		return person;
	}

	public void setPerson( MMXCharacter person )
	{
		this.person = person;
		initPanel();
	}
}
