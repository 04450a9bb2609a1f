/*
 * Shows a message in a non-modal, fixed-size dialog whose single OK button disposes it. The title
 * is Warning, Error or Message depending on the type code. The constructor turns platform line
 * separators into HTML line breaks and wraps the text in html tags so the Swing label renders it
 * over several lines. It then builds the content through init before pack sizes the window.
 */
package anylink.common.util;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Frame;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class ModalessMessageDlg extends JDialog
{
    public static final int     WARN = 1;
    public static final int     ERROR = 2;

    /**
     * Gap in pixels used for the outer margins and for the space between the message and the
     * button row.
     */
    private final int           INSET = 10;

    int                         type;
    String                      msg;

    public ModalessMessageDlg(Frame frame, int type, String msg)
    {
        super(frame);

        setResizable(false);
        setModal(false);

        this.type = type;
        this.msg = msg;

        // A null message skips the conversion and reaches the label as null.
        if (this.msg != null)
        {
            // Only the exact platform separator is replaced; text with other line endings keeps
            // them unchanged.
            this.msg = StringUtil.replaceString(this.msg,
                                                System.getProperty(
                    "line.separator"),
                                                "<br>");

            this.msg = "<html>" + this.msg + "</html>";
        }

        // Any code other than WARN or ERROR gets the generic title.
        switch (type)
        {
        case WARN:
            setTitle("Warning");
            break;
        case ERROR:
            setTitle("Error");
            break;
        default:
            setTitle("Message");
            break;
        }

        // init must run before pack, because pack sizes the dialog from the components that init
        // adds.
        init();

        pack();
    }

    protected void init()
    {
        JPanel      panel = createPanel();
        Container   pane = getContentPane();

        pane.setLayout(new BorderLayout());
        pane.add(panel, BorderLayout.CENTER);
    }

    private JPanel createPanel()
    {
        JPanel      panel = new JPanel();
        JPanel      panelBody = new JPanel();
        JPanel      panelBtn = new JPanel();
        JLabel      lbl = SwingUtils.createLabel(msg);
        JButton     btnOK = SwingUtils.createButton("OK", 'O');

        btnOK.addActionListener(new AbstractAction()
        {
            public void actionPerformed(ActionEvent e)
            {
                // Closing releases the window without reporting any result to the owner frame.
                dispose();
            }
        });

        panel.setLayout(new BorderLayout());
        panel.add(Box.createVerticalStrut(INSET), BorderLayout.NORTH);
        panel.add(Box.createVerticalStrut(INSET), BorderLayout.SOUTH);
        panel.add(Box.createHorizontalStrut(INSET), BorderLayout.WEST);
        panel.add(Box.createHorizontalStrut(INSET), BorderLayout.EAST);
        panel.add(panelBody, BorderLayout.CENTER);

        BorderLayout bl = new BorderLayout();

        bl.setVgap(INSET);

        panelBody.setLayout(bl);
        panelBody.add(lbl, BorderLayout.CENTER);
        panelBody.add(panelBtn, BorderLayout.SOUTH);

        panelBtn.add(btnOK);

        return panel;
    }
}
