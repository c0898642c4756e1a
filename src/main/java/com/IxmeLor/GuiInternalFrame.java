package com.IxmeLor;

import javax.swing.JInternalFrame;
import javax.swing.JOptionPane;
import javax.swing.WindowConstants;
import javax.swing.event.InternalFrameEvent;
import javax.swing.event.InternalFrameListener;

/**
 * Internal frame for one diagram; it handles closing itself so a modified diagram can be saved or
 * discarded before the frame is removed.
 */
public class GuiInternalFrame extends JInternalFrame
{

	private SingletonLabelProperties goLabelProps;

	private GuiBaseFrame goParentFrame = null;											// the main frame

	private GuiInternalFrame goThisFrameWindow = null;									// this frame, so can use it inside the listener

	// constructor to create frame
	public GuiInternalFrame(GuiBaseFrame foParent, String fsInFrameName
		, boolean resizable, boolean closable, boolean maximizable, boolean iconfiable)
	{
		// get singletons
		goLabelProps = SingletonLabelProperties.getInstance();							// get pointer to singleton label properties obj

		goParentFrame = foParent;														// need parent for calls back into root Main window
		goThisFrameWindow = this;														// so can pass in the listener

		setName(fsInFrameName);
		setTitle(fsInFrameName);
		super.resizable = resizable;
		super.closable = closable;
		super.maximizable = maximizable;
		setIconifiable(iconfiable);

		// make sure we get all onClose events, we will intercept and if it is dirty we will display a msg and prompt user for what to do
		setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);

		// Every activation change recalculates which diagram toolbar buttons are enabled.
		InternalFrameListener foListener = new InternalFrameListener()
		{
			@Override
			public void internalFrameOpened(InternalFrameEvent event)
			{
				goParentFrame.getToolbar().calcDiagButtons();					// calc button graying
			}

			@Override
			public void internalFrameClosing(InternalFrameEvent event)
			{
				String fsTitle = goLabelProps.getLabel("Diag_The");
				String fsMessage = goLabelProps.getLabel("Diag_SaveChanges");
				// Diagram state, id and file name are read before the frame is removed, because
				// the tree cleanup below still needs them after the diagram is gone.
				int fnDiagState = goParentFrame.getCurrDiagram().getDiagState();
				String fsDiagId = goParentFrame.getCurrDiagram().getDiagId();
				String fsDiagFileNm = goParentFrame.getCurrDiagram().getFileName();
				int fnDiagLocked = goParentFrame.getCurrDiagram().getVersionLocked();		// 0=not locked, 1=open read only
				int option = 0;

				// A version-locked, read-only diagram closes without prompting whether it is dirty
				// or not.
				if (fnDiagLocked == 1)
				{
					if (goParentFrame.getCurrDiagram().getDirty() == 1)						// check the dirty flag
					{
						// locked, so close without saving
						goParentFrame.fDeleteDiagFromLists(goThisFrameWindow);		// need to delete ptrs in ArrayLists
						dispose();
					}
					else	// not dirty
					{
						goParentFrame.fDeleteDiagFromLists(goThisFrameWindow);		// need to delete ptrs in ArrayLists
						dispose();
					}
				}
				// not locked
				// check dirty flag for prompt
				else if (goParentFrame.getCurrDiagram().getDirty() == 1)
				{
					// YES_NO_OPTION returns 0 for Yes, which saves to the diagram's current file, or
					// as Diagram > Save does (file chooser) when it has none yet; No, or closing the
					// prompt, discards the changes, and no answer keeps the frame open.
					option = JOptionPane.showConfirmDialog(goParentFrame, fsMessage,fsTitle,JOptionPane.YES_NO_OPTION);
					if (option == 0)		// save and close
					{
						if (fsDiagFileNm.equals(""))
						{
							goParentFrame.fAction_Diag_Save();
							fnDiagState = goParentFrame.getCurrDiagram().getDiagState();		// 2 once saved to a file
							if (fnDiagState == 1)
							{
								return;												// file chooser cancelled, keep the frame open
							}
						}
						else
						{
							goParentFrame.getCurrDiagram().fSaveAll(goParentFrame.getCurrDiagram().getFileName());
						}

						// In every branch the frame is removed from the parent's lists before
						// dispose, so those lists never keep a disposed frame.
						goParentFrame.fDeleteDiagFromLists(goThisFrameWindow); 		// need to delete ptrs in ArrayLists
						dispose();
					}
					else		// no, close without saving
					{
						goParentFrame.fDeleteDiagFromLists(goThisFrameWindow);		// need to delete ptrs in ArrayLists
						dispose();
					}
				}
				else	// not dirty
				{
					goParentFrame.fDeleteDiagFromLists(goThisFrameWindow);			// need to delete ptrs in ArrayLists
					dispose();
				}

				// diag state 1: remove the current diag from the tree
				if (fnDiagState == 1)
				{
					// Only a diagram still without a file (state 1; a save above makes it 2) is
					// removed from the tree and from the project.
					goParentFrame.getTree().fRemoveCurrDiagFromTree();
					goParentFrame.getProject().fRemoveNewDiagram(fsDiagId);
				}

				// a Diag was closed so clean up the tree
				goParentFrame.getTree().fRemoveTablesForAllClosedDiags(fsDiagFileNm);

				goParentFrame.getTree().fSelectNodeOfCurrentDiagram(fsDiagFileNm,fsDiagId);
			}

			@Override
			public void internalFrameClosed(InternalFrameEvent event)
			{
				// empty by design
			}

			@Override
			public void internalFrameIconified(InternalFrameEvent event)
			{
				// empty by design
			}

			@Override
			public void internalFrameDeiconified(InternalFrameEvent event)
			{
				// empty by design
			}

			@Override
			public void internalFrameActivated(InternalFrameEvent event)
			{
				goParentFrame.getToolbar().calcDiagButtons();					// calc button graying
			}

			@Override
			public void internalFrameDeactivated(InternalFrameEvent event)
			{
				goParentFrame.getToolbar().calcDiagButtons();					// calc button graying
			}
		};

		addInternalFrameListener(foListener);
	}
}
