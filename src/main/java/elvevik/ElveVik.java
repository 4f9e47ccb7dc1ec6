/*
 * Types a FASTA file named by the first argument, or shows the Frm_ElveVik window when there is no
 * argument. In console mode, each const.f fragment is searched in the sample through Lev. Only if
 * enough fragments are found is each reestr.f gene searched, which builds a presence profile. That
 * profile is scored against every matrix.d entry with a Jaccard index, and one tab-separated line
 * is written to !ConsoleResults beside the input.
 */
package elvevik;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.Map;

public class ElveVik
{
     
    static String IshFileName="";
    
    public static void main(String[] args) throws IOException
    {
               
        if (args.length>0){
            IshFileName=args[0];
            System.out.println("console mode");
            Console();
        }
        else{
            Frm_ElveVik w= new Frm_ElveVik();
            w.setVisible(true);                     
        }
    }

   
               
    private static void Console() throws IOException
    {       
       
        File FILE = new File(IshFileName);
        genes genes = new genes("reestr.f");
        genes constFragments = new genes("const.f");
        matrix matrix = new matrix();
        matrix.init();

        System.out.println("Bases Loaded");
        Lev academik =new Lev();
        
        String ish_dna=academik.ReadFastaString (new File(IshFileName));
        String FName = academik.mFastaName(FILE.getName());

        System.out.println (FName+" len: "+ish_dna.length());

        String tmp ="";

        String sDirSeparator = System.getProperty("file.separator");
        // The !ConsoleResults directory must already exist beside the input, or opening the result
        // file below throws FileNotFoundException.
        String sFilePath = FILE.getAbsoluteFile().getParent()+ sDirSeparator+"!ConsoleResults"+ sDirSeparator ;
        String RezFile=sFilePath+FName+".tab";
        System.out.println(RezFile);

        // Предварительное кодирование ишходной посл-ти
        academik.HASH_dna_2(ish_dna);
        StringBuilder profile = new StringBuilder("");
        double FoundConst = 0;
        //Поиск констнтныхц фрагментов

        for (int iG = 0; iG < constFragments.genes.size(); iG++) {
                // A returned string longer than one character counts as a candidate; the fragment
                // is counted only if the narrowed match then scores 85 percent or more.
                tmp = academik.PreFindHASH_2(ish_dna, constFragments.genes.get(iG), 20, 400);
                if (tmp.length() > 1) {

                    tmp = academik.BeginEndCompar(tmp, constFragments.genes.get(iG), 40, true);

                    if (tmp.length() > 1) {
                        academik.Lev(tmp, constFragments.genes.get(iG));
                        if (academik.percent >= 85) FoundConst++;
                    }
                }
            }
            String ConstRez = "not found";
            // Needs strictly more than 80 percent of fragments: 9 of 10 gives "90%", 8 of 10 stays
            // "not found", and an empty fragment list gives NaN, which also fails.
            if (FoundConst / constFragments.genes.size() > 0.8) ConstRez = Math.round(100 * FoundConst / constFragments.genes.size()) + "%";
            String Otype = "none";
            String FoundedTypes = "";
            double BestPercent = 0;

            //определение типа по генам
            if (ConstRez != "not found") {
            for(int iG = 0; iG < genes.genes.size(); iG++)
            {
                          //Определение типа
                String rez = "z";
                String gene=genes.genes.get(iG);
                tmp = academik.PreFindHASH_2(ish_dna, gene, 20, 20);

                if (tmp.length() > 1) {
                    tmp = academik.BeginEndCompar(tmp, gene, 10, false);
                    if (tmp.length() > 1) {
                        academik.Lev(tmp, gene);
                        if (academik.percent >= 80) {
                            rez = "1";
                        }
                    }
                }
                // One character per gene in reestr.f order, '1' for a hit of 80 percent or more
                // and 'z' otherwise, so positions line up with the matrix profiles.
                profile.append(rez);
            }

            String ProfileString=profile.toString();

            Otype = "none";
            FoundedTypes ="";
            BestPercent = 0;
            double MaxSovp = 0;
            for (Map.Entry<String, String> entry : matrix.matrix.entrySet()) {
                String prof = entry.getValue();
                double CountSovp=0;
                double CountGenes=0;
                double CountSampleGenes=0;
                
                // prof is indexed by the sample profile length, so each matrix profile must be at
                // least as long as the gene list.
                for (int i=0; i< ProfileString.length();i++){
                    if (ProfileString.charAt(i)=='1') CountSampleGenes++;
                    if (prof.charAt(i)=='1'){
                         CountGenes++;
                         if (ProfileString.charAt(i)==prof.charAt(i)) {
                             CountSovp++;
                         }
                    }
                }
                // Example: sample 1111 against prof 1110 gives 3 shared, 3 profile genes and 4
                // sample genes, so 3/(3+4-3)=0.75, which is listed but not chosen. If neither has
                // a '1', the result is NaN and both tests below fail.
                double JaccardIndex=CountSovp/(CountGenes+CountSampleGenes-CountSovp);
                // The strict comparison keeps the first of equally scoring entries, and HashMap
                // iteration order decides which entry that is.
                if ( (JaccardIndex>0.85) && (JaccardIndex>MaxSovp) ) {
                    MaxSovp=JaccardIndex;
                    BestPercent = JaccardIndex;
                    Otype = entry.getKey();
                }
                if ( (JaccardIndex>0.7) ) {
                    FoundedTypes+=entry.getKey()+" ("+(int)(100 * JaccardIndex)+"%), ";
                }
                
            }
             }

            OutputStreamWriter osw =new OutputStreamWriter(new FileOutputStream(RezFile), "UTF8");
            osw.write(FName+"\t"+ConstRez+"\t"+Otype+"\t"+Math.round(100 * BestPercent)+"\t"+FoundedTypes+"\n");
            osw.flush();
            osw.close();

        System.out.println("Тип по генам: "+Otype +" ("+ Math.round(100 * BestPercent) +"%)");
    }

}
