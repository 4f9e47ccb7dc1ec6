/*
 * Loads tab-separated name and sequence pairs from lib/data.d under the working directory into a
 * list of frag objects and prints how many were read. init must run before frags is used, because
 * the list is only created there.
 */
package elvevik;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;

public class data {
        ArrayList<frag> frags;

          public void init() throws IOException{
           frags = new ArrayList<>();
           File file = null;
           FileInputStream fis = null;
           BufferedInputStream bis = null;
           String sDirSeparator = System.getProperty("file.separator");
           String sFileName="data.d";
           File currentDir = new File(".");
           String sFilePath = currentDir.getCanonicalPath();
           sFilePath=sFilePath+sDirSeparator+"lib"+sDirSeparator+sFileName;

           file = new File(sFilePath);
           fis = new FileInputStream(file);
           bis = new BufferedInputStream(fis);

           int fileLength = (int)file.length();
           byte [] contents = new byte[fileLength];
           try {
               bis.read(contents);
           } finally {
               bis.close();
           }
           String tmp_text = new String(contents);
           String[] lines = tmp_text.split("\n");

           for (int i = 0; i < lines.length; i++ ){
                 String tmp[] = lines[i].split("\t");
                 // Only the first two tab fields are kept. A line without a tab makes tmp[1]
                 // throw, while a final newline adds no empty entry because split drops trailing
                 // empty strings.
                 frags.add(new frag(tmp[0], tmp[1]));
             }

          System.out.println(frags.size());
          }

}
