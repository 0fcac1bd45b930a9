/*
 * A Swing window that loads an OWL ontology into a CompletoOntologyDealer, shows its rules next to
 * their axioms in a table, loads query files, and runs rewriting, labelling and LaTeX export
 * through that dealer. Toolbar buttons and menu items call the same few protected methods.
 * loadOntology must run first because it creates the dealer; every other action returns, or shows
 * nothing, while dealer is null. Rewriting and labelling run on new threads. The dealer's listener
 * sets receive this window's RewritingListeners, which hold the ReWritingView, and the window
 * itself, whose updateProgress hands its work to the event thread.
 */
package ui;

import java.awt.BorderLayout;
import java.awt.EventQueue;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.Arrays;
import java.util.List;

import javax.swing.DefaultBoundedRangeModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JToolBar;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.filechooser.FileFilter;
import javax.swing.table.AbstractTableModel;

import logic.core.Rule;
import logic.core.Term;
import logic.program.CompletoOntologyDealer;
import logic.program.IOntologyRewriter;
import logic.program.OntologyDealer;
import logic.program.reasoners.RewriterType;
import logic.utils.RewritingListeners;
import logic.utils.Utils;

import net.miginfocom.swing.MigLayout;

import org.semanticweb.owlapi.model.OWLAxiom;

public class Win implements IProgressListener {

	/**
	 * Appended to the ontology's absolute path to name the constraints file, so /d/u.owl gives
	 * /d/u.owl.constraints.txt next to the ontology.
	 */
	private final static String TEMP_CONSTRAINTS_TXT = ".constraints.txt";

	private JFrame frame;
	private JTable table;
	/**
	 * Null until an ontology is loaded and replaced by each later load; rewrite casts it to
	 * CompletoOntologyDealer, which is the only type loadOntology creates.
	 */
	private IOntologyRewriter dealer;
	private MyModel mymodel;
	private ReWritingView rwview;
	/**
	 * Built with this class's name; initialize adds the ReWritingView to it, and each new dealer
	 * gets it registered among its rewriting listeners.
	 */
	private RewritingListeners listeners = new RewritingListeners(getClass()
			.getName());
	private JProgressBar progressBar;
	private JLabel timeLabel;
	/**
	 * The progress bar's current model; loadQueries swaps in a new one so each query load starts
	 * the bar from zero.
	 */
	private DefaultBoundedRangeModel progressModel;
	private JTabbedPane tabbedPane;
	private JFileChooser jcQ;
	/**
	 * jcO and jcQ are created lazily by initFileChoosers, which must run before either is used.
	 */
	private JFileChooser jcO;
	private JButton btnRewrite;
	private JRadioButton rdbtnUcq;
	private JCheckBox chckbxOneAtomHead;
	/**
	 * Absolute path of the last ontology chosen; rewrite uses it as the base for the constraints
	 * file name.
	 */
	private String ontologyPath;

	/**
	 * Launch the application.
	 */
	public static void main(String[] args) {
		// The window is built on the event dispatch thread; an exception during construction is
		// only printed, and no frame appears.
		EventQueue.invokeLater(new Runnable() {
			public void run() {
				try {
					Win window = new Win();
					window.frame.setVisible(true);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * Create the application.
	 */
	public Win() {
		initialize();
	}

	public RewritingListeners getListeners() {
		return listeners;
	}

	/**
	 * One row per dealer rule, with column 1 showing the axiom at the same index, so getAxioms
	 * must be at least as long as getRules or a cell read throws IndexOutOfBoundsException.
	 */
	private final class MyModel extends AbstractTableModel {
		String[] collumns = new String[] { "Rule", "Axiom" };

		@Override
		public String getColumnName(int column) {
			return collumns[column];
		}

		@Override
		public Class<?> getColumnClass(int columnIndex) {
			// Declaring column 0 as Rule makes the JTable use the RulesRenderer registered in
			// initialize; other columns fall back to Object and render as text.
			switch (columnIndex) {
			case 0:
				return Rule.class;
			default:
				return super.getColumnClass(columnIndex);
			}
		}

		@Override
		public Object getValueAt(int rowIndex, int columnIndex) {
			switch (columnIndex) {
			case 0:
				// The lists are read from the dealer on every cell request, so the table reflects
				// whatever dealer is current without copying.
				List<Rule> l = dealer.getRules();
				return l.get(rowIndex);
			case 1:
				List<OWLAxiom> la = dealer.getAxioms();
				// A null axiom entry is shown as a fixed placeholder string instead of failing on
				// toString.
				return la.get(rowIndex) == null ? "<<<NA>>>" : la.get(rowIndex)
						.toString();
			default:
				return null;
			}
		}

		@Override
		public int getRowCount() {
			return dealer.getRules().size();
		}

		@Override
		public int getColumnCount() {
			return collumns.length;
		}
	}

	/**
	 * Initialize the contents of the frame.
	 */
	private void initialize() {
		frame = new JFrame();
		frame.setBounds(100, 100, 621, 529);
		frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		frame.getContentPane().setLayout(new BorderLayout(0, 0));

		JToolBar toolBar = new JToolBar();
		frame.getContentPane().add(toolBar, BorderLayout.NORTH);

		chckbxOneAtomHead = new JCheckBox("One Atom Head");
		chckbxOneAtomHead.setSelected(true);
		toolBar.add(chckbxOneAtomHead);

		JButton btnLoadOntology = new JButton("");
		btnLoadOntology.setToolTipText("Load Ontology");
		btnLoadOntology.setIcon(new ImageIcon(Win.class
				.getResource("/com/sun/java/swing/plaf/windows/icons/File.gif")));
		toolBar.add(btnLoadOntology);
		btnLoadOntology.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				loadOntology();
			}
		});

		JButton btnLoadQueries = new JButton("");
		btnLoadQueries.setToolTipText("Load Queries");
		btnLoadQueries.setIcon(new ImageIcon(Win.class
				.getResource("/javax/swing/plaf/metal/icons/ocean/question.png")));
		toolBar.add(btnLoadQueries);

		final JRadioButton rdbtnDag = new JRadioButton("DAG");
		toolBar.add(rdbtnDag);

		rdbtnUcq = new JRadioButton("UCQ");
		rdbtnUcq.setSelected(true);
		toolBar.add(rdbtnUcq);
		// The two radio buttons share no ButtonGroup; each change listener sets the other button
		// to the opposite state, which keeps exactly one of them selected.
		rdbtnUcq.addChangeListener(new ChangeListener() {
			public void stateChanged(ChangeEvent e) {
				rdbtnDag.setSelected(!rdbtnUcq.isSelected());
			}
		});

		rdbtnDag.addChangeListener(new ChangeListener() {
			public void stateChanged(ChangeEvent e) {
				rdbtnUcq.setSelected(!rdbtnDag.isSelected());
			}
		});

		JButton labelButton = new JButton("");
		labelButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				label();
			}
		});

		JButton btnRulesToPdf = new JButton("");
		btnRulesToPdf.setToolTipText("Rules to PDF");
		btnRulesToPdf.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				exportRulesToPDF();
			}
		});

		btnRewrite = new JButton("");
		btnRewrite.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// The toolbar button reads the UCQ radio button at click time, while the Tools
				// menu items pass a fixed type whatever the radio buttons show.
				rewrite(rdbtnUcq.isSelected() ? RewriterType.UCQ
						: RewriterType.DAG);

			}
		});
		btnRewrite.setToolTipText("Rewrite");
		btnRewrite.setIcon(new ImageIcon(Win.class
				.getResource("/javax/swing/plaf/metal/icons/ocean/computer.gif")));
		toolBar.add(btnRewrite);
		btnRulesToPdf.setIcon(new ImageIcon(Win.class
				.getResource("/javax/swing/plaf/metal/icons/ocean/maximize.gif")));
		toolBar.add(btnRulesToPdf);
		labelButton.setToolTipText("label");
		toolBar.add(labelButton);
		btnLoadQueries.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				loadQueries();
			}
		});

		tabbedPane = new JTabbedPane(JTabbedPane.TOP);
		frame.getContentPane().add(tabbedPane, BorderLayout.CENTER);

		JScrollPane scrollPane = new JScrollPane();
		tabbedPane.addTab("Ontology", null, scrollPane, null);

		table = new JTable();
		scrollPane.setViewportView(table);

		table.setDefaultRenderer(Rule.class, new RulesRenderer());

		JPanel panel = new JPanel();
		tabbedPane.addTab("Queries", null, panel, null);
		panel.setLayout(new BorderLayout(0, 0));

		rwview = new ReWritingView();

		panel.add(rwview, BorderLayout.CENTER);
		getListeners().addListener(rwview);

		JPanel statusPanel = new JPanel();
		panel.add(statusPanel, BorderLayout.NORTH);
		// Column 2 receives no component and acts as a spacer between the time display and the
		// progress label.
		statusPanel.setLayout(new MigLayout("", "[33px][37px][69px][][148px]",
				"[15px]"));

		JLabel lblTime = new JLabel("Time");
		statusPanel.add(lblTime, "cell 0 0,alignx left,aligny top");

		timeLabel = new JLabel("00:00");
		statusPanel.add(timeLabel, "cell 1 0,alignx left,aligny top");

		JLabel lblProgress = new JLabel("Progress:");
		statusPanel.add(lblProgress, "cell 3 0,alignx left,aligny top");

		// The model is kept in a field so updateProgress can write to it directly.
		progressBar = new JProgressBar(progressModel = new DefaultBoundedRangeModel());
		statusPanel.add(progressBar, "cell 4 0,growx,aligny top");

		JMenuBar menuBar = new JMenuBar();
		frame.setJMenuBar(menuBar);

		JMenu mnFile = new JMenu("File");
		menuBar.add(mnFile);

		JMenuItem mntmLoadOntology = new JMenuItem("Load Ontology");
		mntmLoadOntology.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				loadOntology();
			}
		});
		mnFile.add(mntmLoadOntology);

		JMenuItem mntmLoadQueries = new JMenuItem("Load Queries");
		mntmLoadQueries.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				loadQueries();
			}
		});

		JMenuItem mntmRulesToPdf = new JMenuItem("Rules to PDF");
		mnFile.add(mntmRulesToPdf);
		mntmRulesToPdf.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				exportRulesToPDF();
			}
		});

		mnFile.add(mntmLoadQueries);

		JMenu mnTools = new JMenu("Tools");
		menuBar.add(mnTools);

		JMenuItem mntmRewrite = new JMenuItem("Rewrite DAG");
		mnTools.add(mntmRewrite);
		mntmRewrite.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				rewrite(RewriterType.DAG);
			}
		});

		// The variable is reused for the second menu item; the first item keeps its own listener.
		mntmRewrite = new JMenuItem("Rewrite UCQ");
		mnTools.add(mntmRewrite);
		mntmRewrite.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				rewrite(RewriterType.UCQ);
			}
		});
	}

	protected void exportRulesToPDF() {

		JFileChooser jc = new JFileChooser();
		// The filter accepts directories and any name containing "tex" anywhere, so both a.tex and
		// context.doc are listed.
		jc.setFileFilter(new FileFilter() {
			@Override
			public String getDescription() {
				return "Latex";
			}

			@Override
			public boolean accept(File f) {
				if (f.isDirectory())
					return true;
				String name = f.getName();
				if (name.contains("tex"))
					return true;
				return false;
			}
		});
		// Short-circuiting skips the dialog entirely when no ontology is loaded; the chosen path
		// is passed to exportGraph as typed, with no extension added.
		if (dealer != null && jc.showSaveDialog(null) == JFileChooser.APPROVE_OPTION)
			dealer.exportGraph(jc.getSelectedFile().getAbsolutePath());
	}

	protected void loadQueries() {
		if (dealer == null)
			return;
		initFileChoosers();
		if (jcQ.showOpenDialog(null) == JFileChooser.APPROVE_OPTION) {
			// A fresh model is installed before loading, so progress from a previous run does not
			// carry over.
			progressModel = new DefaultBoundedRangeModel();
			progressBar.setModel(progressModel);
			// The load runs on the event thread, so the window stays unresponsive until it
			// returns.
			dealer.loadQueries(jcQ.getSelectedFile().getAbsolutePath());
			// Index 1 is the Queries tab added in initialize.
			tabbedPane.setTitleAt(1, "Queries: " + jcQ.getSelectedFile().getName());
		}
	}

	protected void label() {
		if (dealer == null)
			return;
		// Labelling runs off the event thread; each click starts another thread.
		new Thread(new Runnable() {
			@Override
			public void run() {
				dealer.label();
			}
		}).start();
	}

	protected void rewrite(final RewriterType r) {
		// Nothing to rewrite before an ontology is loaded.
		if (dealer == null)
			return;
		dealer.linkConstraints(ontologyPath + TEMP_CONSTRAINTS_TXT);
		// The choice is passed on after linkConstraints, so the constraints are rewritten as a UCQ
		// (then saved and read back); the chosen rewriting, UCQ or DAG, is for the queries, which the
		// dealer hands to its OntologyDealer.
		((OntologyDealer) ((CompletoOntologyDealer) dealer).getRewriter()).setRewriterType(r);
		final Rule sel;
		// A selected Rule is answered on its own, no selection answers every query, and any other
		// kind of Term returns here after the constraints were already linked and the type set.
		Term selectedQuery = rwview.getSelectedQuery();
		if (selectedQuery instanceof Rule || selectedQuery == null)
			sel = (Rule) selectedQuery;
		else
			return;

		// answer runs on a new thread; sel is final so the Runnable can capture it.
		new Thread(new Runnable() {
			@Override
			public void run() {
				if (sel != null)
					dealer.answer(Arrays.asList(sel));
				else
					dealer.answer();
			}
		}).start();
	}

	protected void loadOntology() {
		initFileChoosers();
		if (jcO.showOpenDialog(null) == JFileChooser.APPROVE_OPTION) {
			String absolutePath = jcO.getSelectedFile().getAbsolutePath();
			this.ontologyPath = absolutePath;
			System.out.println("Loading: " + absolutePath);
			// A new dealer replaces any previous one, so the listener registrations below must be
			// redone on every load.
			dealer = new CompletoOntologyDealer("fus");
			dealer.load(absolutePath, null);
			dealer.getRewritingListeners().addListener(getListeners());
			dealer.getProgressListeners().addListener(this);
			// Every non-null rule is marked with 0 before the table first shows them.
			for (Rule r : dealer.getRules())
				if (r != null)
					r.mark(0);
			// A new model makes the table re-read its columns and row count for the new dealer.
			table.setModel(mymodel = new MyModel());
			tabbedPane.setTitleAt(0, "Ontology: " + jcO.getSelectedFile().getName());
			// jcQ exists here because initFileChoosers ran at the start, so the query chooser
			// opens in the ontology's folder.
			jcQ.setCurrentDirectory(jcO.getCurrentDirectory());
		}
	}

	private void initFileChoosers() {
		if (jcO == null) {
			jcO = new JFileChooser();
			jcO.setFileFilter(new FileFilter() {
				@Override
				public String getDescription() {
					return "Ontologies";
				}

				@Override
				public boolean accept(File f) {
					if (f.isDirectory())
						return true;
					String name = f.getName();
					// The suffix check is case-sensitive, so a file named A.OWL is not listed.
					if (name.endsWith(".owl"))
						return true;
					return false;
				}
			});
		}
		if (jcQ == null) {
			jcQ = new JFileChooser();
			jcQ.setFileFilter(new FileFilter() {
				@Override
				public String getDescription() {
					return "queries";
				}

				@Override
				public boolean accept(File f) {
					if (f.isDirectory())
						return true;
					String name = f.getName();
					// Query files are recognised only by "queries" appearing in their name, for
					// example my-queries.txt.
					if (name.contains("queries"))
						return true;
					return false;
				}
			});
		}
	}

	@Override
	public void updateProgress(final Progress p) {
		// Progress may be reported from the rewriting thread, so the Swing components are only
		// touched inside invokeLater. progressModel is the progress bar's model, replaced by each query
		// load.
		EventQueue.invokeLater(new Runnable() {
			@Override
			public void run() {
				timeLabel.setText(Utils.getTimeFormat(p.getTimeSpent()));
				// The maximum is set before the value because DefaultBoundedRangeModel clamps the
				// value. With an old maximum of 100, 250 of 500 set the other way round would
				// first be cut to 100.
				progressModel.setMaximum(p.getTotalIterations());
				progressModel.setValue(p.getIterations());
			}
		});
	}
}
