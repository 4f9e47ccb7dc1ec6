/*
 * Loads lib/matrix.d into a map from a type name, the first tab field, to its profile string, the
 * second field, and prints the entry count. init must be called before the map is read; ElveVik
 * scores each profile against a sample's gene profile.
 */
package elvevik;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class matrix {

    Map<String, String> matrix;

    public void init() throws IOException {
        matrix = new HashMap<String, String>();
        File file = null;
        FileInputStream fis = null;
        BufferedInputStream bis = null;
        String sDirSeparator = System.getProperty("file.separator");
        String sFileName = "matrix.d";
        File currentDir = new File(".");
        String sFilePath = currentDir.getCanonicalPath();
        sFilePath = sFilePath + sDirSeparator + "lib" + sDirSeparator + sFileName;

        file = new File(sFilePath);
        fis = new FileInputStream(file);
        bis = new BufferedInputStream(fis);

        int fileLength = (int) file.length();
        byte[] contents = new byte[fileLength];
        try {
            bis.read(contents);
        } finally {
            bis.close();
        }
        String tmp_text = new String(contents);
        String[] lines = tmp_text.split("\n");

        for (int i = 0; i < lines.length; i++) {
            String tmp[] = lines[i].split("\t");
            // A repeated name overwrites the earlier profile. A line without a tab makes tmp[1]
            // throw, while a final newline adds no entry because split drops trailing empty
            // strings.
            matrix.put(tmp[0], tmp[1]);
        }

        System.out.println(matrix.size());
    }

}
