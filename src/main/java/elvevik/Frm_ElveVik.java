/*
 * Swing window that genotypes ICE elements in FASTA genomes. The user picks one or more genome
 * files, and each is checked for a set of constant marker fragments. When enough markers match,
 * the genome gets a presence profile over a gene registry, and that profile is matched against
 * reference profiles by a Jaccard index. Analyze does the whole run and reaches the window only
 * through inEventThread and sms, so it can run on either the event thread or a worker. Results go
 * to a tab-separated UTF-8 text file, and the last chosen folder is kept in ElveVik.ini through
 * the static props that LoadProp and SaveProp share.
 */
package elvevik;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.ExecutionException;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JFileChooser;
import javax.swing.SwingUtilities;
import javax.swing.SwingWorker;
import javax.swing.filechooser.FileNameExtensionFilter;

public class Frm_ElveVik extends javax.swing.JFrame {

    /**
     * Shared by every instance: LoadProp merges the ini file into it, Analyze sets fasta_dir, and
     * SaveProp writes the whole set back.
     */
    static Properties props = new Properties();
    /**
     * Replaced with a new Lev at the start of each Analyze run; it reads the FASTA files, does the
     * hash search and comparison, and its percent field is read right after each Lev call.
     */
    Lev academik;

    public Frm_ElveVik() {
        initComponents();
        // The files progress bar stays hidden until Analyze shows it for a run.
        PB.setVisible(false);

        try {
            // A failure to read or create the ini file is only logged, so the window still opens
            // with whatever props holds.
            LoadProp();
        } catch (IOException ex) {
            Logger.getLogger(Frm_ElveVik.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        jLabel5 = new javax.swing.JLabel();
        tName = new javax.swing.JTextField();
        PB = new javax.swing.JProgressBar();
        chkDebug = new javax.swing.JCheckBox();
        jBStart = new javax.swing.JButton();
        jLVersion = new javax.swing.JLabel();
        jScrollPane1 = new javax.swing.JScrollPane();
        REZ = new javax.swing.JTextArea();
        PB1 = new javax.swing.JProgressBar();

        setDefaultCloseOperation(javax.swing.WindowConstants.EXIT_ON_CLOSE);
        setTitle("V.cholerae ICE genotyper");

        jLabel5.setText("Название работы");

        tName.setFont(new java.awt.Font("Tahoma", 0, 14)); // NOI18N
        // Default job name; Analyze appends ".txt" to it and uses it as the output file name.
        tName.setText("!_result_ICE");
        tName.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                tNameActionPerformed(evt);
            }
        });

        chkDebug.setText("Отладка");
        chkDebug.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                chkDebugActionPerformed(evt);
            }
        });

        jBStart.setText("Выбрать геномы и начать анализ");
        jBStart.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jBStartActionPerformed(evt);
            }
        });

        jLVersion.setFont(new java.awt.Font("Tahoma", 1, 12)); // NOI18N
        jLVersion.setText("V.cholerae ICE genotyper версия 2.2");

        REZ.setColumns(20);
        REZ.setFont(new java.awt.Font("Courier New", 1, 12)); // NOI18N
        REZ.setRows(5);
        // Text shown in the result area before a run; Analyze replaces it with its own log.
        REZ.setText("Иванов И.И., Петров П.П., Сидоров С.С.\nЛаборатория геномного анализа\nhttp://lab.example\nE-mail: info@lab.example\n");
        jScrollPane1.setViewportView(REZ);

        // Top to bottom: version label, job name row, Start with the debug box on its right, the
        // result area, the thin per-file step bar PB1, then the files bar PB.
        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(jScrollPane1, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addGroup(layout.createSequentialGroup()
                        .addComponent(jLabel5)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                        .addComponent(tName))
                    .addComponent(PB, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addGroup(layout.createSequentialGroup()
                        .addComponent(jLVersion)
                        .addGap(0, 0, Short.MAX_VALUE))
                    .addGroup(layout.createSequentialGroup()
                        .addComponent(jBStart, javax.swing.GroupLayout.PREFERRED_SIZE, 267, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED, 192, Short.MAX_VALUE)
                        .addComponent(chkDebug))
                    .addComponent(PB1, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addContainerGap())
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jLVersion)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(tName, javax.swing.GroupLayout.DEFAULT_SIZE, 27, Short.MAX_VALUE)
                    .addComponent(jLabel5))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(jBStart, javax.swing.GroupLayout.PREFERRED_SIZE, 37, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(chkDebug))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jScrollPane1, javax.swing.GroupLayout.DEFAULT_SIZE, 146, Short.MAX_VALUE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(PB1, javax.swing.GroupLayout.PREFERRED_SIZE, 7, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addGap(5, 5, 5)
                .addComponent(PB, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addContainerGap())
        );

        pack();
    }// </editor-fold>//GEN-END:initComponents

    /**
     * Empty handler; the checkbox state is only read when Start is pressed.
     */
    private void chkDebugActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_chkDebugActionPerformed
    }//GEN-LAST:event_chkDebugActionPerformed

    private void jBStartActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jBStartActionPerformed

        if (chkDebug.isSelected()) {

            try {
                // On the event thread inEventThread runs each block inline, so the dialog opens
                // normally, but text appended to the result area is only painted after Analyze
                // returns.
                Analyze();
            } catch (FileNotFoundException ex) {
                Logger.getLogger(Frm_ElveVik.class.getName()).log(Level.SEVERE, null, ex);
            } catch (IOException ex) {
                Logger.getLogger(Frm_ElveVik.class.getName()).log(Level.SEVERE, null, ex);
            } finally {
                // The finally clause also runs when Analyze throws an unchecked exception that the
                // catch clauses above do not handle.
                jBStart.setEnabled(true);
            }

        } else {

            // Without debug mode the analysis runs on a worker thread so the window stays
            // responsive; it changes the window through inEventThread, and done() logs any
            // exception. In debug mode it runs on the event thread, where errors are logged but
            // the UI freezes until the run finishes. Either way Start is enabled again at the end.
            new SwingWorker<Void, Void>() {
                @Override
                protected Void doInBackground() throws Exception {
                    Analyze();
                    return null;
                }

                @Override
                protected void done() {
                    // The button is enabled before get(), so it comes back even when get() throws.
                    jBStart.setEnabled(true);
                    try {
                        get();
                    } catch (InterruptedException | ExecutionException ex) {
                        Logger.getLogger(Frm_ElveVik.class.getName()).log(Level.SEVERE, null, ex);
                    }
                }
            }.execute();

        }
    }//GEN-LAST:event_jBStartActionPerformed

    private void tNameActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_tNameActionPerformed
    }//GEN-LAST:event_tNameActionPerformed

    /**
     * @param args the command line arguments
     */
    public static void main(String args[]) {
        /* Set the Nimbus look and feel */
        //<editor-fold defaultstate="collapsed" desc=" Look and feel setting code (optional) ">
        try {
            // Nimbus is used only if it is installed; otherwise no exception is raised and the
            // default look and feel stays.
            for (javax.swing.UIManager.LookAndFeelInfo info : javax.swing.UIManager.getInstalledLookAndFeels()) {
                if ("Nimbus".equals(info.getName())) {
                    javax.swing.UIManager.setLookAndFeel(info.getClassName());
                    break;
                }
            }
        } catch (ClassNotFoundException ex) {
            java.util.logging.Logger.getLogger(Frm_ElveVik.class.getName()).log(java.util.logging.Level.SEVERE, null, ex);
        } catch (InstantiationException ex) {
            java.util.logging.Logger.getLogger(Frm_ElveVik.class.getName()).log(java.util.logging.Level.SEVERE, null, ex);
        } catch (IllegalAccessException ex) {
            java.util.logging.Logger.getLogger(Frm_ElveVik.class.getName()).log(java.util.logging.Level.SEVERE, null, ex);
        } catch (javax.swing.UnsupportedLookAndFeelException ex) {
            java.util.logging.Logger.getLogger(Frm_ElveVik.class.getName()).log(java.util.logging.Level.SEVERE, null, ex);
        }
        //</editor-fold>

        /* Create and display the form */
        java.awt.EventQueue.invokeLater(new Runnable() {
            @Override
            public void run() {
                // The form is built and shown on the event thread, as Swing requires.
                new Frm_ElveVik().setVisible(true);
            }
        });
    }

    /**
     * Disables Start, reloads the ini and asks for FASTA files. Each genome is then typed, and one
     * row per file is written to the output file; after closing that file it is handed to the
     * system shell. A cancelled dialog returns early, before any output file is made.
     */
    private void Analyze() throws UnsupportedEncodingException, FileNotFoundException, IOException {

        // Start stays disabled for the whole run, so a second press cannot start a parallel
        // Analyze on the same fields and output.
        inEventThread(() -> {
            jBStart.setEnabled(false);
            REZ.setText("Начало работы\r\n");
        });

        academik = new Lev();

        // загрузка опций из ini-файла
        try {
            LoadProp();
        } catch (IOException ex) {
            Logger.getLogger(Frm_ElveVik.class.getName()).log(Level.SEVERE, null, ex);
        }

        JFileChooser dialog = new JFileChooser();

        dialog.setMultiSelectionEnabled(true);

        FileNameExtensionFilter filter = new FileNameExtensionFilter("fasta files", "fasta", "fa");

        dialog.setFileFilter(filter);

        // containsKey only tests that the key exists; whatever value the ini holds is passed to
        // the chooser as a directory.
        if (props.containsKey("fasta_dir")) {
            dialog.setCurrentDirectory(new File(props.getProperty("fasta_dir")));
        }

        // A one-element array lets the lambda hand the dialog result back; invokeAndWait returns
        // only after the dialog closes, so answer[0] is set when the check below reads it.
        int[] answer = new int[1];
        inEventThread(() -> answer[0] = dialog.showOpenDialog(null));
        // On cancel or a dialog error nothing is written, and Start is re-enabled here because the
        // end-of-run block is never reached.
        if (answer[0] != JFileChooser.APPROVE_OPTION) {
            inEventThread(() -> jBStart.setEnabled(true));
            return;
        }

        File file = dialog.getSelectedFile();

        // Stores the folder the chooser ended in, so the next run opens there.
        props.setProperty("fasta_dir", dialog.getCurrentDirectory().toString());

        try {
            SaveProp();
        } catch (IOException ex) {
            Logger.getLogger(Frm_ElveVik.class.getName()).log(Level.SEVERE, null, ex);
        }

        File[] FileList = dialog.getSelectedFiles();
        int FilesCount = FileList.length;

        String RezFile = tName.getText();

        String sDirSeparator = System.getProperty("file.separator");
        // The result file goes into the parent folder of the file the chooser reports as selected.
        String sFilePath = file.getParent() + sDirSeparator;

        // An existing file with the same name is overwritten. Each genome later gets one row: file
        // name, marker result, type, best percent and the list of close types.
        OutputStreamWriter osw = new OutputStreamWriter(new FileOutputStream(sFilePath + RezFile + ".txt"), "UTF8");
        osw.write("Файл\tICE\tТип ICE-элемента\tПроцент\tFoundedTypes\r\n");

        data D = new data();
        D.init();

        inEventThread(() -> {
            PB.setMinimum(0);
            // PB counts files; PB1 is reset per genome and counts the marker and gene checks
            // inside it.
            PB.setMaximum(FilesCount);
            PB.setValue(0);
            PB.setVisible(true);

            PB1.setMinimum(0);
            PB1.setValue(0);
            PB1.setVisible(true);
        });

        sms("Файлов для анализа: " + FilesCount);
        sms("");

        // const.f holds the marker fragments that decide whether an ICE is present; reestr.f holds
        // the registry genes, whose order fixes the positions of the profile string.
        genes ConstFragments = new genes("const.f");
        genes Genes = new genes("reestr.f");

        // Each entry maps a type name to a reference profile. The references are read with charAt
        // at every profile position, so each must be at least as long as the profile built from
        // reestr.f.
        matrix Matrix = new matrix();
        Matrix.init();

        for (int iFile = 0; iFile < FilesCount; iFile++) {
            sms("Файл: " + mFastaName(FileList[iFile].getName()));

            // The whole genome becomes one string; every later search runs against it.
            String ish_dna = academik.ReadFasta(FileList[iFile]);

            // Only the first column is written here; the gene block below completes the row and
            // ends it with CRLF.
            osw.write(mFastaName(FileList[iFile].getName()) + "\t");

            // Блок вычисления ICE "по фрагментам"
            //
            // Поиск и расшифровка ICE-элементов
            //
            boolean isFragments = false;            
            if (isFragments) 
            {
                Map<String, TypeICE> founded = new HashMap<>();
                TypeICE t = null;
                double count, all;

                PB1.setMaximum(D.frags.size());
                PB1.setValue(0);
                int iF = 0;
                for (frag f : D.frags) {
                    if (founded.containsKey(f.name)) {
                        t = founded.get(f.name);
                        count = t.found;
                        all = t.all;
                    } else {
                        t = new TypeICE();
                        count = 0;
                        all = 0;
                    }

                    if (ish_dna.indexOf(f.seq) > -1) {
                        count++;
                    }
                    all++;

                    t.name = f.name;

                    t.all = all;
                    t.found = count;

                    founded.put(f.name, t);
                    PB1.setValue(iF++);
                }

                List<Map.Entry<String, TypeICE>> list = new ArrayList<>(founded.entrySet());
                Collections.sort(list, new Comparator<Map.Entry<String, TypeICE>>() {
                    public int compare(Map.Entry<String, TypeICE> o1, Map.Entry<String, TypeICE> o2) {
                        return (int) (100 * o2.getValue().found / o2.getValue().all) - (int) (100 * o1.getValue().found / o1.getValue().all);
                    }

                });

                Map.Entry<String, TypeICE> me = list.get(0);
                t = me.getValue();
                int percent = (int) (100 * t.found / t.all);
                String FType = t.name;
                if (percent < 60) {
                    FType = "не определено";
                }
            
                String allTypes = "";
                for (int i = 0; i < 3; i++) {
                    me = list.get(i);
                    t = me.getValue();
                    allTypes += t.name + "(" + (int) (100 * t.found / t.all) + "%) ";
                }

                osw.write(mFastaName(FileList[iFile].getName()) + "\t" + FType + "\t" + percent + "\t" + allTypes + "\r\n");
                osw.flush();

                sms("Тип ICE-элемента: " + FType + "(" + percent + "%)");
                sms("");
            }

            // Вычисление генов ICE-элемента (содержит RAW "profile" для сравнения)
            //
            // Блок определения ТИПА ICE-элемента по генам
            //
            boolean isGenes = true;            
            if (isGenes) {

                // Called once per genome, before the PreFindHASH_2 lookups on the same sequence.
                academik.HASH_dna_2(ish_dna);

                // One character per registry gene, in reestr.f order: '1' when the gene is found,
                // 'z' when it is not.
                StringBuilder profile = new StringBuilder("");

                //////////////////////////////////////////////////////////////////////////////
                //
                // ФРАГМЕНТЫ ДЛЯ ПОИСКА ПРИЗНАКА ICE
                //
                //////////////////////////////////////////////////////////////////////////////

                inEventThread(() -> {
                    // The maximum covers both loops; when the marker check fails the gene loop is
                    // skipped, and the bar stops at the marker count.
                    PB1.setMaximum(Genes.genes.size() + ConstFragments.genes.size());
                    PB1.setValue(0);
                });

                double FoundConst = 0;
                for (int iG = 0; iG < ConstFragments.genes.size(); iG++) {
                    // A fragment counts only if all three stages pass. PreFindHASH_2 must return a
                    // candidate longer than one character, and BeginEndCompar must keep more than
                    // one character of it. Lev must then report at least 80 percent. The gene loop
                    // below uses the same chain with the last flag false.
                    String tmp = academik.PreFindHASH_2(ish_dna, ConstFragments.genes.get(iG), 20, 20);
                    if (tmp.length() > 1) {
                        tmp = academik.BeginEndCompar(tmp, ConstFragments.genes.get(iG), 10, true);
                        if (tmp.length() > 1) {
                            academik.Lev(tmp, ConstFragments.genes.get(iG));
                            if (academik.percent >= 80) {
                                FoundConst++;
                            }
                        }
                    }
                    // From the worker this waits for the event thread, so the bar advances in step
                    // with the work.
                    inEventThread(() -> PB1.setValue(PB1.getValue() + 1));
                }

                String ConstRez = "not found";
                // The share must be strictly above 0.8. With 10 fragments, 8 found gives 0.8 and
                // stays "not found", while 9 found gives "90%". An empty fragment list gives 0/0 =
                // NaN, which fails the test.
                if (FoundConst / ConstFragments.genes.size() > 0.8) {
                    ConstRez = Math.round(100 * FoundConst / ConstFragments.genes.size()) + "%";
                }

                sms("ICE - " + ConstRez);

                //////////////////////////////////////////////////////////////////////////////
                //
                // ГЕНЫ ДЛЯ ПОИСКА ТИПА ICE
                //
                //////////////////////////////////////////////////////////////////////////////

                String Otype = "none";
                String FoundedTypes = "";
                double BestPercent = 0;
                // Gene typing runs only when the marker check above produced a percentage;
                // otherwise the row keeps "none", 0 and an empty list.
                if (ConstRez != "not found") {

                    for (int iG = 0; iG < Genes.genes.size(); iG++) {
                        // Stays "z" unless every stage of the search passes.
                        String rez = "z";
                        String gene = Genes.genes.get(iG);
                        String tmp = academik.PreFindHASH_2(ish_dna, gene, 20, 20);
                        if (tmp.length() > 1) {

                            tmp = academik.BeginEndCompar(tmp, gene, 10, false);
                            if (tmp.length() > 1) {
                                academik.Lev(tmp, gene);
                                if (academik.percent >= 80) {
                                    rez = "1";
                                }
                            }
                        }

                        profile.append(rez);
                        inEventThread(() -> PB1.setValue(PB1.getValue() + 1));

                    }

                    // Определение типа ICE по профилю: сравнение с эталонами по индексу Жаккара
                    String ProfileString = profile.toString();

                    // Reset before scoring, so the type and percent written below come only from
                    // this genome's comparison.
                    Otype = "none";
                    FoundedTypes = "";
                    BestPercent = 0;

                    // Holds the best index above the 0.85 cut seen so far in this genome's
                    // comparison.
                    double MaxSovp = 0;
                    for (Map.Entry<String, String> entry : Matrix.matrix.entrySet()) {
                        String prof = entry.getValue();
                        double CountSovp = 0; // общее число совпадений
                        double CountGenes = 0; // 1-ок в эталоне
                        double CountSampleGenes = 0; // 1-ок в образце

                        // Runs over the sample profile's length, so extra characters at the end of
                        // a reference are ignored.
                        for (int i = 0; i < ProfileString.length(); i++) {

                            if (ProfileString.charAt(i) == '1') {
                                CountSampleGenes++;
                            }

                            // Sovp is counted only where the reference has '1'. A '1' in the
                            // sample alone adds to CountSampleGenes but not to the matches, so it
                            // lowers the index.
                            if (prof.charAt(i) == '1') {
                                CountGenes++;
                                if (ProfileString.charAt(i) == prof.charAt(i)) {
                                    CountSovp++;
                                }
                            }
                        }

                        // Example: sample "11z1" against reference "1110" gives CountSampleGenes
                        // 3, CountGenes 3 and CountSovp 2 (positions 0 and 1), so the index is
                        // 2/(3+3-2) = 0.5. When neither string has a '1' the result is 0/0 = NaN,
                        // which fails both thresholds below.
                        double JaccardIndex = CountSovp / (CountGenes + CountSampleGenes - CountSovp);

                        // A type wins only above 0.85 and only if it beats the best so far; on a
                        // tie, the entry met first in iteration order is kept.
                        if (JaccardIndex > 0.85 && JaccardIndex > MaxSovp) {
                            MaxSovp = JaccardIndex;
                            BestPercent = JaccardIndex;
                            Otype = entry.getKey();
                        }

                        // Every type above 0.7 is listed, each followed by ", ", the last one
                        // included. The percent is truncated, so 0.789 shows as 78.
                        if (JaccardIndex > 0.7) {
                            FoundedTypes += entry.getKey() + " (" + (int) (100 * JaccardIndex) + "%), ";
                        }
                    }

                }
                // BestPercent is rounded here but truncated in FoundedTypes, so an index of 0.876
                // is written as 88 in this column and as 87 in the list.
                osw.write(ConstRez + "\t" + Otype + "\t" + Math.round(100 * BestPercent) + "\t" + FoundedTypes + "\r\n");

                osw.flush();

                sms("Тип по генам: " + Otype + " (" + Math.round(100 * BestPercent) + "%)");
                sms("");

            }

            // Advances the files bar once per genome, after its row is written.
            inEventThread(() -> PB.setValue(PB.getValue() + 1));
        }

        // Every row was already flushed; closing ends the file before the shell opens it.
        osw.flush();
        osw.close();
        inEventThread(() -> {
            PB.setVisible(false);
            PB1.setVisible(false);
            jBStart.setEnabled(true);
        });
        sms("");
        sms("Готово");
        sms("");

        Runtime.getRuntime().exec("cmd /C \"" + sFilePath + RezFile + ".txt\"");        
    }

    /**
     * Reads ElveVik.ini from the current working directory into props. If reading fails, the file
     * is created holding only an empty fasta_dir; an error while creating it is thrown to the
     * caller, which logs it.
     */
    void LoadProp() throws FileNotFoundException, IOException {

        String sFileName = "ElveVik.ini";
        String sDirSeparator = System.getProperty("file.separator");
        // Get current directory path as java.io.File object
        File currentDir = new File(".");
        String sFilePath = currentDir.getCanonicalPath() + sDirSeparator + sFileName;

        try {
            InputStream is = new FileInputStream(sFilePath);
            // load merges into the static props, so keys set earlier in the session stay unless
            // the file overrides them.
            props.load(is);
            is.close();
        } catch (IOException ex) {
            OutputStream os = new FileOutputStream(sFilePath);
            props.setProperty("fasta_dir", "");
            props.store(os, null);
            os.close();
        }
    }

    /**
     * Each message goes to standard output and is appended to the result area after a CRLF, so it
     * starts on a new line. The caret is moved to the end so the area scrolls to the newest
     * message.
     */
    void sms(String sms) {
        System.out.println(sms);
        inEventThread(() -> {
            REZ.setText(REZ.getText() + "\r\n" + sms);
            REZ.setCaretPosition(REZ.getDocument().getLength());
        });
    }

    /** Runs r on the event thread; from the worker thread it waits until r has run. */
    void inEventThread(Runnable r) {
        // invokeAndWait cannot be called from the event thread itself, so on that thread the block
        // runs directly.
        if (SwingUtilities.isEventDispatchThread()) {
            r.run();
            return;
        }
        try {
            SwingUtilities.invokeAndWait(r);
        } catch (InterruptedException | InvocationTargetException ex) {
            // Rethrown unchecked: on the worker this ends Analyze, and the SwingWorker's done()
            // logs it through get().
            throw new RuntimeException(ex);
        }
    }

    /**
     * Rewrites the whole ini file from props in the current working directory, replacing its
     * previous contents.
     */
    void SaveProp() throws FileNotFoundException, IOException {

        String sFileName = "ElveVik.ini";
        String sDirSeparator = System.getProperty("file.separator");
        // Get current directory path as java.io.File object
        File currentDir = new File(".");
        String sFilePath = currentDir.getCanonicalPath() + sDirSeparator + sFileName;
        OutputStream os = new FileOutputStream(sFilePath);
        props.store(os, null);
        os.close();
    }

    /**
     * The extensions and "result-" are removed as plain text wherever they stand in the name.
     */
    static String mFastaName(String txt) {
        // The order matters: ".fasta" goes before ".fa", so "g.fasta" becomes "g" and not "gsta".
        // Likewise "result-a.fa.csv" becomes "a".
        String rez = txt.replace(".fasta", "");
        rez = rez.replace(".fa", "");
        rez = rez.replaceAll("result-", "");
        rez = rez.replace(".csv", "");

        return rez;
    }

    // Variables declaration//GEN-BEGIN:variables
    private javax.swing.JTextArea REZ;
    /**
     * PB counts files across the run; PB1 counts checks within the current genome.
     */
    private javax.swing.JProgressBar PB, PB1;
    private javax.swing.JCheckBox chkDebug;
    private javax.swing.JButton jBStart;
    private javax.swing.JLabel jLVersion;
    private javax.swing.JLabel jLabel5;
    private javax.swing.JScrollPane jScrollPane1;
    private javax.swing.JTextField tName;
    // End of variables declaration//GEN-END:variables
}
