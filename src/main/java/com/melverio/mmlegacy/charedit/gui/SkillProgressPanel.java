/*
 * Shows one skill as a fixed-size bar of level segments with tier icons, plus buttons to raise or
 * lower its level. The constructor registers the panel as listener on the skill and on both
 * buttons. actionPerformed changes the level only through the skill, and propertyChange then
 * repaints. paint derives everything, including which buttons are visible, from the current level
 * and maxLevel on each call.
 */
package com.melverio.mmlegacy.charedit.gui;

import com.melverio.mmlegacy.charedit.model.Skill;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;

public class SkillProgressPanel
    extends JPanel
    implements PropertyChangeListener, ActionListener
{
    private Skill skill;
    private JButton plus;
    private JButton minus;
    /**
     * Upper bound for the plus button and the cue for blanking unreachable parts of the bar; paint
     * also caps at 25 whatever this holds.
     */
    private int maxLevel;

    public static void main(final String[] args)
    {
        final JFrame frame = new JFrame();
        frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        final Skill skill = new Skill(1, 0, 0, 0, 2);
        final SkillProgressPanel panel = new SkillProgressPanel(skill, 25);
        frame.getContentPane().setLayout(null);
        frame.getContentPane().add(panel, 0, 0);
        frame.setBounds(400, 400, 400, 200);
        frame.setVisible(true);
    }

    public SkillProgressPanel(final Skill skill, final int maxLevel)
    {
        this.setMaxLevel(maxLevel);
        this.plus = new JButton(new ImageIcon(GFX.I_PLUS));
        this.plus.setBounds(331, 1, 16, 16);
        this.plus.setFocusable(false);
        this.minus = new JButton(new ImageIcon(GFX.I_MINUS));
        this.minus.setBounds(331, 18, 16, 16);
        this.minus.setFocusable(false);
        this.minus.addActionListener(this);
        this.plus.addActionListener(this);

        // Null layout, so the buttons keep their fixed bounds at the bar's right end.
        this.setLayout(null);
        this.add(this.plus);
        this.add(this.minus);
        this.setSkill(skill);
        skill.addPropertyChangeListener(this);

        // The size is pinned to the background image, so layouts neither stretch nor shrink the
        // panel.
        this.setSize(GFX.I_SKILLPANEL.getWidth(null),
            GFX.I_SKILLPANEL.getHeight(null));
        this.setMaximumSize(this.getSize());
        this.setMinimumSize(this.getSize());
        this.setPreferredSize(this.getSize());
    }

    @Override
    public void paint(final Graphics g)
    {
        int lvl = this.skill.getLevel();
        g.drawImage(GFX.I_SKILLPANEL, 0, 0, null);
        // Covers the bar beyond the limit with the background colour: a limit up to 7 hides it
        // from x 162, up to 15 from x 252.
        if (this.maxLevel <= 7)
        {
            g.setColor(GFX.BG_COLOR);
            g.fillRect(162, 37, 182, 24);
        } else if (this.maxLevel <= 15)
        {
            g.setColor(GFX.BG_COLOR);
            g.fillRect(252, 37, 93, 24);
        }
        int yProgress = 43;
        int yTier = 38;
        int w = 12;
        // Draws at most 24 segments; level 25 only adds the grandmaster icon. Trace: levels 1–6 at
        // x 70…130, width 12; level 7 adds 8 then 12, reaching 162 for width-10 segments up to
        // 222; level 15 goes 232+8+10 to 250 for width-8 segments, the 24th ending at 322, where
        // the grandmaster icon sits.
        for (int i = 1, x = 70; i <= lvl && i < 25; i++, x += w)
        {
            // Levels 7 and 15 draw no segment, and widths change only from levels 8 and 16,
            // leaving the gaps for the expert (142) and master (232) icons.
            if (i == 7 || i == 15)
            {
                x += 8;
            } else
            {
                if (i >= 7)
                {
                    w = 10;
                }
                if (i >= 15)
                {
                    w = 8;
                }
                g.drawImage(GFX.I_PROGRESS_GREEN, x, yProgress, w, 12, null);
            }
        }
        if (lvl >= 7)
        {
            g.drawImage(GFX.I_EXPERT_GREEN, 142, yTier, null);
        }
        if (lvl >= 15)
        {
            g.drawImage(GFX.I_MASTER_GREEN, 232, yTier, null);
        }
        if (lvl >= 25)
        {
            g.drawImage(GFX.I_GRANDMASTER_GREEN, 322, yTier, null);
        }
        // With no tier no label is drawn, and the gray colour carries over to the skill name.
        if (this.skill.getTier().equals(Skill.TIERS.NONE))
        {
            g.setColor(Color.gray);
        } else
        {
            g.setColor(Color.black);
            g.setFont(new Font("Arial", Font.BOLD, 12));
            g.drawString(this.skill.getTier().getName() + " (" + lvl + ")", 80,
                34);
        }
        g.setFont(new Font("Arial", Font.BOLD, 18));
        g.drawString(this.skill.getName(), 80, 16);
        // Visibility is set while painting: plus only below both 25 and maxLevel, minus only above
        // 0, which keeps clicks inside that range.
        this.plus.setVisible(false);
        this.minus.setVisible(false);
        if (lvl < 25 && lvl < this.maxLevel)
        {
            this.plus.setVisible(true);
        }
        if (lvl > 0)
        {
            this.minus.setVisible(true);
        }
        this.paintChildren(g);
    }

    public Skill getSkill()
    {
        return this.skill;
    }

    /**
     * Only swaps the field; the change listener stays on the skill given to the constructor.
     */
    public void setSkill(final Skill skill)
    {
        this.skill = skill;
    }

    @Override
    public void propertyChange(final PropertyChangeEvent evt)
    {
        this.repaint();
    }

    /**
     * Level changes go only through the skill; the display updates when its change event reaches
     * propertyChange.
     */
    @Override
    public void actionPerformed(final ActionEvent e)
    {
        if (e.getSource() == this.plus)
        {
            this.skill.setLevel(this.skill.getLevel() + 1);
        }
        if (e.getSource() == this.minus)
        {
            this.skill.setLevel(this.skill.getLevel() - 1);
        }
    }

    public int getMaxLevel()
    {
        return this.maxLevel;
    }

    public void setMaxLevel(final int maxLevel)
    {
        this.maxLevel = maxLevel;
    }

}
