package gui;

import gui.align.AlignPanelEventBinder;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyVetoException;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

import taldarex.TaldaRex;

/**
 * Frame that reads an oligo sequence and the complementary/invert options. It has
 * AlignPanelEventBinder insert the oligo, then widens the alignment by the oligo length.
 */
public class InsertOligo extends JInternalFrame
	implements ActionListener 
{
	/**
	 * Constructor에서 초기화 되는 각 panel 객체들
	 */
	JPanel mainPanel;
	JPanel comPanel;
	JPanel optPanel;
	JPanel btnPanel;
	
	JLabel lblInput;
	JLabel lblCompl;
	JLabel lblInvert;
	
	JTextField txtOligo;
	
	JButton btnInsert;
	JButton btnCancel;
	
	
	 // oligo를 조작하기 위한 StringBuffer 객체
    StringBuffer sBuf = null;
	
	 // oligo의 sequence data를 저장하기 위한 String 객체
    String strOligo = null;
	
	 // complementary check box
    JCheckBox complementary;
	
     // invert check box
    JCheckBox invert;
	
	 // insert oligo event binder
    AlignPanelEventBinder apev;
    
    private final TitledBorder titleBorder =
			      BorderFactory.createTitledBorder(
			          BorderFactory.createEtchedBorder(EtchedBorder.LOWERED),"Insert Oligo");
	
	
     // InsertOligo constructor
    public InsertOligo(AlignPanelEventBinder apev)
    {
		super("TaldaRex Oligo Insert");
		
		 // apev를 설정해 줌
		this.apev = apev;
		
		 // create main container
		Container contentPane = this.getContentPane();
		contentPane.setLayout(new BorderLayout());
		
		 // create main panel
		mainPanel = new JPanel();
		mainPanel.setLayout(new BoxLayout(mainPanel, BoxLayout.Y_AXIS));
		mainPanel.setBorder(titleBorder);
		
		 // create / add components
		comPanel = new JPanel();
		comPanel.setLayout(new BoxLayout(comPanel, BoxLayout.X_AXIS));
		
		lblInput = new JLabel("Input Oligo Seq. : ");
		
		txtOligo = new JTextField();
		
		 // 이번 session동안 입력되었던 oligo sequence를 기본값으로 설정해 줌 (static data)
		if(TaldaRex.SEARCH_OLIGO != null) txtOligo.setText(TaldaRex.SEARCH_OLIGO);
		
		comPanel.add(lblInput);
		comPanel.add(txtOligo);
		
		optPanel = new JPanel();
		optPanel.setLayout(new BoxLayout(optPanel, BoxLayout.X_AXIS));
		
		lblCompl = new JLabel("complementary");
		lblInvert = new JLabel("invert");
		
		complementary = new JCheckBox();
		// Both boxes start from the static PhyditDoc flags. This frame only reads those flags and
		// never writes them back.
		complementary.setSelected(structure.PhyditDoc.COMPLE_SELECTED);
		
		invert = new JCheckBox();
		invert.setSelected(structure.PhyditDoc.INVERT_SELECTED);
		
		optPanel.add(lblCompl);
		optPanel.add(complementary);
		optPanel.add(Box.createRigidArea(new Dimension(30, 0)));
		optPanel.add(lblInvert);
		optPanel.add(invert);
		
		mainPanel.add(comPanel);
		mainPanel.add(optPanel);
		
		btnPanel = new JPanel();
		btnPanel.setLayout(new FlowLayout());
		
		btnInsert = new JButton("Insert");
		btnInsert.addActionListener(this);
		btnCancel = new JButton("Cancel");
		btnCancel.addActionListener(this);
		
		btnPanel.add(btnInsert);
		btnPanel.add(btnCancel);
		
		
		 // register main panel and add to main container
		contentPane.add(mainPanel, BorderLayout.CENTER);
		contentPane.add(btnPanel, BorderLayout.SOUTH);
		
		this.setSize(new Dimension(300, 140));
		this.setVisible(true);
		this.setResizable(false);
    }
	
	
	
     // ActionListener interface implements method
    public void actionPerformed(ActionEvent ae)
    {
		 // local 변수
		String rvcStr = null;
		
		boolean isComplement;
		boolean isInvert;
		
		int i;
		int j;
		
		 // event 가 발생한 곳만 처리
		if(ae.getActionCommand().equals("Insert")){
			
			 // input oligo sequence
			strOligo = txtOligo.getText();
			
			 // strOligo에 sequence 입력 여부를 확인
			if(strOligo.length() != 0){
				
				// The oligo is upper-cased before it is passed on, so lowercase input is inserted
				// as uppercase bases.
				strOligo = strOligo.toUpperCase();
				
				sBuf = new StringBuffer(strOligo);
				
				if(complementary.isSelected()) isComplement = true;
				else isComplement = false;
				
				if(invert.isSelected()) isInvert = true;
				else isInvert = false;
				
				 // apev를 통해서 precess를 진행시킴
				apev.insertOligo(strOligo, isComplement, isInvert);
				
				 // align length 재 설정
		    	apev.getPhyditDoc().Seq.nMaxLength += strOligo.length();
		    	// nMaxLength must already include the oligo length when setLengthEqual runs.
		    	apev.getPhyditDoc().Seq.setLengthEqual();
				
				// The frame is disposed before the align frame is refocused. A vetoed selection is
				// ignored and the frame still closes.
				dispose();
				
				 // align frame보이기
				try{
					apev.getPhyditDoc().alignFrame.setSelected(true);
					apev.getPhyditDoc().alignFrame.toFront();
				}catch(PropertyVetoException pve) {}
			} 
		}else{ 
			 // Cancel
			dispose();
			// Cancel also hands focus back to the align frame and ignores a selection veto.
			try{
				apev.getPhyditDoc().alignFrame.setSelected(true);
				apev.getPhyditDoc().alignFrame.toFront();
				}catch(PropertyVetoException pve) {}
		}
		
    }	
}
