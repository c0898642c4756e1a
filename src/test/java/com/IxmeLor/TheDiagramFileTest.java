/*
 * Checks that a diagram written to a .ded file reads back to the same text and values, that an
 * unreadable diagram file does not stop a project load, and that the frame's open, save,
 * new-version, new-stored-display and cut/copy/paste actions change the expected files and lists.
 * Every test shares the one program started by TestSupport.startProgram, so the frame's current
 * diagram, project file name and copied entity carry over from test to test. Model calls and file
 * loads run through onEdt, while frame actions run later on the event thread and are followed by
 * polling, because they may open modal dialogs. All files go into one temporary folder made once
 * for the class.
 */
package com.IxmeLor;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.text.SimpleDateFormat;
import java.util.concurrent.Callable;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.BeforeAll;

/** The diagram's .ded/.des files, alone and through the frame's menu actions. */
class TheDiagramFileTest {

    // Kept after the tests: diagrams left open in the shared program may be saved again by later tests.
    private static Path goDir;

    /**
     * JUnit runs this once, before any test of the class, which is why the method and goDir are
     * static.
     */
    @BeforeAll
    static void fMakeDir() throws IOException {
        goDir = Files.createTempDirectory("diagfiles");
    }

    /** Two tables with attributes and keys, an identifying relation with its key group, a stored display and a connection record. */
    private TheDiagram fBuildSample(GuiBaseFrame foFrame) {
        TheDiagram foDiag = new TheDiagram(foFrame);
        foDiag.setName("Sales");
        foDiag.setDiagId("6f1c7a52-0d4e-4c55-9a0b-1b2c3d4e5f60");
        foDiag.setVersionNum(3);
        foDiag.setNotationCd(2);
        foDiag.setDisplayLevelCd(2);
        foDiag.setDiagFontSizeNum(12);
        // The entity just added becomes the current entity, so getCurrEntity on the next line
        // gives the new Customer; the same holds for Order further down.
        foDiag.addEntityToDiag(40, 60, "Customer", true);
        foDiag.getCurrEntity().fAddNewAttribute("CustomerNm");
        foDiag.addEntityToDiag(400, 60, "Order", true);
        TheEntity foOrder = foDiag.getCurrEntity();
        foOrder.fAddNewAttribute("CustomerId");
        TheRelation foRelation = foDiag.addRelationToDiag(foDiag.getEntityFromListByName("Customer"), foOrder);
        // The identifying flag is what the load-back test checks through ifEntityIsDependent on
        // Order, which is expected to return 1.
        foRelation.setIdentifyingRelationFlag(1);
        // The key group is afterwards looked up by its first argument, "XPK"; the load-back test
        // expects Order to end up with one key group.
        foRelation.fAddNewKeyGroup("XPK", "XIF_Order");
        foRelation.getSelectedRelKeyGroupByName("XPK").addRelKeyGroupColName("CustomerId");
        foRelation.getSelectedRelKeyGroupByName("XPK").addRelKeyGroupRoleName("CustomerId");
        TheDiagram foDisplay = new TheDiagram(foFrame);
        foDisplay.setName("Sales S01");
        foDisplay.setDiagId("0a0b0c0d-1111-2222-3333-444455556666");
        // This display counts as S01, so the new-stored-display test expects the next one to be
        // Parent_S02.des, listed at index 1 of the parent.
        foDisplay.setFileName(goDir.resolve("Sales_S01.des").toString());
        foDiag.addChildDiagramAsStoredDisplay(foDisplay);
        // Fills all twelve connection field positions, 0 to 11, with "c0" to "c11"; the load-back
        // test reads position 1 and expects "c1".
        for (int fnCol = 0; fnCol < 12; fnCol++) {
            foDiag.getDiagDbConn().setDbConnFieldNameByPos(fnCol, "c" + fnCol);
        }
        return foDiag;
    }

    /**
     * A diagram is read in two passes from the same path, header first and then collections; the
     * stored display list comes from the header pass alone.
     */
    private static TheDiagram fLoad(GuiBaseFrame foFrame, String fsFile) {
        TheDiagram foDiag = new TheDiagram(foFrame);
        foDiag.fLoadDiagHeaderFromFile(fsFile);
        foDiag.fLoadDiagCollectionsFromFile(fsFile);
        return foDiag;
    }

    /** The sample saved, loaded and saved again (a file as the program writes it back), at goDir/name.ded. */
    private String fWriteSample(GuiBaseFrame foFrame, String fsName) throws Exception {
        String fsFile = goDir.resolve(fsName + ".ded").toString();
        TestSupport.onEdt(() -> {
            // Saving, loading and saving again leaves the file in the form the program writes
            // after a load, so a later save through the frame can be compared with it as it
            // stands.
            fBuildSample(foFrame).fSaveAll(fsFile);
            fLoad(foFrame, fsFile).fSaveAll(fsFile);
            return null;
        });
        return fsFile;
    }

    /** File text without the derived display columns: KeyGroupDisplay is rebuilt from the key groups on load
     *  and drawing, and a new attribute's empty FontStyleCd reads back as "0". */
    private static String fComparable(String fsFile) throws IOException {
        // The regex empties each KeyGroupDisplay element whose text holds no '<', so two files
        // that differ only there compare equal; the second replace maps an empty FontStyleCd to
        // "0", matching a first save against a save after a load.
        return Files.readString(Path.of(fsFile)).replaceAll("<KeyGroupDisplay>[^<]*</KeyGroupDisplay>", "<KeyGroupDisplay/>")
                .replace("<FontStyleCd/>", "<FontStyleCd>0</FontStyleCd>");
    }

    /** Runs a menu action later on the event thread (it may open a modal) and waits until the check holds. */
    private static void fDoAndWait(Runnable foAction, Callable<Boolean> foDone) throws Exception {
        // Queued rather than run through onEdt, so the test thread is not held while a modal the
        // action opens stays up; waitUntil then fails with an AssertionError after 10 s.
        TestSupport.later(foAction);
        TestSupport.waitUntil(foDone);
    }

    /** Opens the file as the tree does and makes it the current diagram; the project gets a file so it saves quietly. */
    private static TheDiagram fOpen(GuiBaseFrame foFrame, String fsFile) throws Exception {
        TestSupport.onEdt(() -> { foFrame.getProject().setFileName(goDir.resolve("p.dep").toString()); return null; });
        // The current diagram object is made by the action, so the wait matches on its file name
        // rather than on an object the test holds.
        fDoAndWait(() -> foFrame.fAction_Diag_OpenFromTree(fsFile),
                () -> foFrame.getCurrDiagram() != null && fsFile.equals(foFrame.getCurrDiagram().getFileName()));
        return foFrame.getCurrDiagram();
    }

    @Test
    void savedDiagramLoadsBackEqual() throws Exception {
        GuiBaseFrame foFrame = TestSupport.startProgram();
        String fsFile1 = goDir.resolve("a.ded").toString();
        String fsFile2 = goDir.resolve("b.ded").toString();
        TheDiagram foBack = TestSupport.onEdt(() -> {
            TheDiagram foDiag = fBuildSample(foFrame);
            // The version lock is set only in this test, so the lock flag and date are checked to
            // survive a save and load.
            foDiag.setVersionLocked(1);
            // parse and format both use the default time zone, so the string compared below
            // matches whatever the zone is.
            foDiag.setVersionLockDate(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse("2024-05-06 07:08:09"));
            foDiag.fSaveAll(fsFile1);
            TheDiagram foLoaded = fLoad(foFrame, fsFile1);
            foLoaded.fSaveAll(fsFile2);
            return foLoaded;
        });
        // The first save is compared with the save made after loading it back, minus the columns
        // fComparable drops.
        assertEquals(fComparable(fsFile1), fComparable(fsFile2));
        // The load records the path it read as the diagram's file name.
        assertEquals(fsFile1, foBack.getFileName());
        assertEquals(2, foBack.getDiagState());
        assertEquals("Sales", foBack.getName());
        assertEquals(12, foBack.getDiagFontSizeNum());
        assertEquals(1, foBack.getVersionLocked());
        assertEquals("2024-05-06 07:08:09", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(foBack.getVersionLockDate()));
        assertEquals("Order", foBack.getRelationFromList(0).getEntityTo().getLogicalName());
        assertEquals(1, foBack.ifEntityIsDependent(foBack.getEntityFromListByName("Order")));
        assertEquals("CustomerId", foBack.getEntityFromListByName("Customer").getAttributeByIndex(0).getAttributeName());
        assertEquals(1, foBack.getEntityFromListByName("Order").getKeyGroupQty());
        assertEquals("Sales S01", foBack.getStoredDisplayName(0));
        assertEquals("c1", foBack.getDiagDbConn().getDbConnFieldNameByPos(1));
    }

    @Test
    void badFileIsLoggedAndTheProjectLoadGoesOn() throws Exception {
        GuiBaseFrame foFrame = TestSupport.startProgram();
        String fsGood = fWriteSample(foFrame, "Good");
        // Plain text that is no diagram at all.
        Path foBad = Files.writeString(goDir.resolve("Bad.ded"), "not a diagram");
        // The broken file is listed first, so the good one is only read if the project load
        // carries on past the failure.
        Path foProject = Files.writeString(goDir.resolve("two.dep"), "<OpenErProject><ProjectName>Two</ProjectName>"
                + "<Diagram><FileName>" + foBad + "</FileName></Diagram>"
                + "<Diagram><FileName>" + fsGood + "</FileName></Diagram></OpenErProject>");
        TheProject foLoaded = TestSupport.onEdt(() -> {
            TheProject foProj = new TheProject(foFrame);
            foProj.fLoadFromFile(foProject.toString());
            return foProj;
        });
        assertEquals(2, foLoaded.fGetDiagramListQty());
        assertEquals("Sales", foLoaded.fGetOneDiagram(1).getDiagName());
        // Loaded on its own, the broken file gives no entities but still keeps its path as the
        // file name.
        TheDiagram foBadDiag = TestSupport.onEdt(() -> fLoad(foFrame, foBad.toString()));
        assertEquals(0, foBadDiag.getEntityListQty());
        assertEquals(foBad.toString(), foBadDiag.getFileName());
    }

    @Test
    void openDedIntoProjectAndSaveBack() throws Exception {
        GuiBaseFrame foFrame = TestSupport.startProgram();
        String fsFile = fWriteSample(foFrame, "Opened");
        String fsBefore = fComparable(fsFile);
        TestSupport.onEdt(() -> { foFrame.getProject().setFileName(goDir.resolve("p.dep").toString()); return null; });
        // Opening shows a file chooser modal, so the action is queued and chooseFile approves it
        // from the test thread.
        TestSupport.later(foFrame::fAction_Diag_Open);
        TestSupport.chooseFile(new File(fsFile));
        TestSupport.waitUntil(() -> foFrame.getCurrDiagram() != null && fsFile.equals(foFrame.getCurrDiagram().getFileName()));
        TheDiagram foDiag = foFrame.getCurrDiagram();
        // The project must now list the opened file, compared by its full path.
        assertTrue(TestSupport.onEdt(() -> {
            for (int i = 0; i < foFrame.getProject().fGetDiagramListQty(); i++) {
                if (foFrame.getProject().fGetOneDiagram(i).getDiagPathFileName().equals(fsFile)) {
                    return true;
                }
            }
            return false;
        }));
        // The file on disk is spoiled and the diagram marked dirty, so the save must rewrite it
        // from memory; the final assert proves it matches the text from before the open.
        Files.writeString(Path.of(fsFile), "overwritten");
        TestSupport.onEdt(() -> { foDiag.setDirty(1); return null; });
        fDoAndWait(foFrame::fAction_Diag_Save, () -> foDiag.getDirty() == 0);
        assertEquals(fsBefore, fComparable(fsFile));
    }

    @Test
    void newVersionWritesLockedCopy() throws Exception {
        GuiBaseFrame foFrame = TestSupport.startProgram();
        String fsFile = fWriteSample(foFrame, "Versioned");
        TheDiagram foDiag = fOpen(foFrame, fsFile);
        // The locked copy is named from the file's base name plus "_V" and the version in four
        // digits: Versioned with version 3 gives Versioned_V0003.ded.
        String fsCopy = goDir.resolve("Versioned_V0003.ded").toString();
        // The live diagram moves from version 3 to 4, which marks the action as done.
        fDoAndWait(() -> foFrame.fAction_Proj_NewVersion(foDiag.getDiagId(), fsFile, 3),
                () -> foDiag.getVersionNum() == 4);
        TheDiagram foCopy = TestSupport.onEdt(() -> fLoad(foFrame, fsCopy));
        assertEquals(1, foCopy.getVersionLocked());
        // The lock date must be within a minute of now, which shows it is set when the copy is
        // written.
        assertTrue(Math.abs(foCopy.getVersionLockDate().getTime() - System.currentTimeMillis()) < 60000);
        assertEquals(3, foCopy.getVersionNum());
        assertEquals(2, foCopy.getEntityListQty());
        TheDiagram foLive = TestSupport.onEdt(() -> fLoad(foFrame, fsFile));
        assertEquals(4, foLive.getVersionNum());
        assertEquals(0, foLive.getVersionLocked());
    }

    @Test
    void newVersionCopyStaysInAFolderNamedWithUnderscoreV() throws Exception {
        GuiBaseFrame foFrame = TestSupport.startProgram();
        // The folder name itself holds "_V", the marker the copy's name uses; the copy must still
        // be written inside it as Sales_V0003.ded.
        Path foVault = Files.createDirectories(goDir.resolve("Data_Vault"));
        String fsFile = foVault.resolve("Sales.ded").toString();
        TestSupport.onEdt(() -> { fBuildSample(foFrame).fSaveAll(fsFile); return null; });
        TheDiagram foDiag = fOpen(foFrame, fsFile);
        fDoAndWait(() -> foFrame.fAction_Proj_NewVersion(foDiag.getDiagId(), fsFile, 3),
                () -> foDiag.getVersionNum() == 4);
        assertTrue(Files.exists(foVault.resolve("Sales_V0003.ded")));
    }

    @Test
    void newStoredDisplayIsSavedAndListedByItsParent() throws Exception {
        GuiBaseFrame foFrame = TestSupport.startProgram();
        String fsFile = fWriteSample(foFrame, "Parent");
        TheDiagram foParent = fOpen(foFrame, fsFile);
        // The action makes the new display the current diagram, so a change of current diagram
        // marks it as done.
        fDoAndWait(foFrame::fAction_DiagStoredDisplay_New, () -> foFrame.getCurrDiagram() != foParent);
        String fsDisplayFile = goDir.resolve("Parent_S02.des").toString();
        TheDiagram foDisplay = TestSupport.onEdt(() -> fLoad(foFrame, fsDisplayFile));
        assertEquals(2, foDisplay.getDiagTypeCd());
        assertEquals(foParent.getDiagId(), foDisplay.getParentDiagId());
        // The display is named from the parent's diagram name, "Sales", not from its file name,
        // "Parent".
        assertEquals("Sales S02", foDisplay.getName());
        TheDiagram foParentBack = TestSupport.onEdt(() -> {
            // Only the header is read, as the stored display list lives there; index 0 is the
            // sample's S01 and index 1 the new display.
            TheDiagram foHeader = new TheDiagram(foFrame);
            foHeader.fLoadDiagHeaderFromFile(fsFile);
            return foHeader;
        });
        assertEquals(2, foParentBack.getStoredDisplayListQty());
        assertEquals(foDisplay.getDiagId(), foParentBack.getStoredDisplayId(1));
        assertEquals(fsDisplayFile, foParentBack.getStoredDisplayFileName(1));
        // Clears the parent's dirty flag so later actions in the shared program do not treat it as
        // unsaved.
        TestSupport.onEdt(() -> { foParent.setDirty(0); return null; });
    }

    @Test
    void cutCopyPasteOfATable() throws Exception {
        GuiBaseFrame foFrame = TestSupport.startProgram();
        TheDiagram foDiag = fOpen(foFrame, fWriteSample(foFrame, "Pasted"));
        TheEntity foOrder = foDiag.getEntityFromListByName("Order");
        // Copy and paste run in one event-thread task; the pasted table is added at the end, index
        // 2, with a new id and the same logical name.
        fDoAndWait(() -> {
            foDiag.setCurrEntity(foOrder);
            foFrame.fAction_Edit_Copy();
            foFrame.fAction_Edit_Paste();
        }, () -> foDiag.getEntityListQty() == 3);
        assertNotEquals(foOrder.getEntityId(), foDiag.getEntityFromList(2).getEntityId());
        assertEquals("Order", foDiag.getEntityFromList(2).getLogicalName());
        // Cutting Order also removes the Customer-to-Order relation, and the copied entity is the
        // cut object itself, so pasting brings the count back to three.
        fDoAndWait(() -> {
            foDiag.setCurrEntity(foOrder);
            foFrame.fAction_Edit_Cut();
        }, () -> foDiag.getEntityListQty() == 2);
        assertEquals(0, foDiag.getRelationListQty());
        assertEquals(foOrder, foFrame.getCopiedEntity());
        fDoAndWait(foFrame::fAction_Edit_Paste, () -> foDiag.getEntityListQty() == 3);
        TestSupport.onEdt(() -> { foDiag.setDirty(0); return null; });
    }
}
