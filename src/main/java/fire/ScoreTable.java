/*
 * High-score table of name and score pairs arranged in rows and columns, kept as a single record
 * in an RMS record store. The constructor loads record 1 when its stored shape matches and its
 * flag is set. Otherwise it wipes the store, seeds every cell with a default entry and writes that
 * back at once. insert keeps column 0 sorted from highest to lowest. save rewrites record 1 from
 * the in-memory arrays, so the constructor must have created that record first.
 */
package fire;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.rms.RecordStore;

public class ScoreTable {

    private String[][] names;
    private int[][] scores;
    private int cols;
    private int rows;
    private String storeName;

    public ScoreTable(String recordName, int columns, int rowCount) throws Exception {
        this.storeName = recordName;
        this.rows = rowCount;
        this.cols = columns;
        RecordStore store;
        // If the store cannot be opened it is deleted and created afresh, losing any saved scores.
        try {
            store = RecordStore.openRecordStore(recordName, true);
        } catch (Exception e) {
            RecordStore.deleteRecordStore(recordName);
            store = RecordStore.openRecordStore(recordName, true);
        }
        if (store.getNumRecords() != 0) {
            // Record layout: rows, cols, a validity flag, then name/score pairs.
            byte[] data = store.getRecord(1);
            DataInputStream in = new DataInputStream(new ByteArrayInputStream(data));
            byte recRows = in.readByte();
            byte recCols = in.readByte();
            boolean marker = in.readBoolean();
            // Shape and flag are checked before any pairs are read, so a table built with other
            // dimensions starts over instead of misreading the record.
            if (recRows == rows && recCols == cols && marker) {
                names = new String[rows][];
                scores = new int[rows][];
                for (int i = 0; i < rows; i++) {
                    names[i] = new String[cols];
                    scores[i] = new int[cols];
                    for (int j = 0; j < cols; j++) {
                        names[i][j] = in.readUTF();
                        scores[i][j] = in.readInt();
                    }
                }
                in.close();
            } else {
                in.close();
                store.closeRecordStore();
                RecordStore.deleteRecordStore(recordName);
                store = RecordStore.openRecordStore(recordName, true);
            }
        }
        // Reached both for a brand-new store and after a mismatched store was deleted above.
        if (store.getNumRecords() == 0) {
            names = new String[rows][];
            scores = new int[rows][];
            for (int i = 0; i < rows; i++) {
                names[i] = new String[cols];
                scores[i] = new int[cols];
                for (int j = 0; j < cols; j++) {
                    names[i][j] = "ABC";
                    scores[i][j] = 1000;
                }
            }
            byte[] data = serialize();
            store.addRecord(data, 0, data.length);
            store.closeRecordStore();
            return;
        }
        store.closeRecordStore();
    }

    public String getName(int row, int col) throws Exception {
        // Only upper bounds are checked; a negative index fails with the array's own exception.
        if (row >= rows) {
            throw new Exception("row(" + row + ")>=rows(" + rows + ")");
        }
        if (col >= cols) {
            throw new Exception("col(" + col + ")>=cols(" + cols + ")");
        }
        return names[row][col];
    }

    public int getScore(int row, int col) throws Exception {
        if (row >= rows) {
            throw new Exception("row(" + row + ")>=rows(" + rows + ")");
        }
        if (col >= cols) {
            throw new Exception("col(" + col + ")>=cols(" + cols + ")");
        }
        return scores[row][col];
    }

    public void save() throws Exception {
        RecordStore store = RecordStore.openRecordStore(storeName, true);
        byte[] data = serialize();
        store.setRecord(1, data, 0, data.length);
        store.closeRecordStore();
    }

    private byte[] serialize() throws Exception {
        ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(byteStream);
        // rows and cols are written as single bytes, which the constructor compares against its
        // own values on the next load.
        out.writeByte(rows);
        out.writeByte(cols);
        out.writeBoolean(true);
        for (int i = 0; i < rows; i++) {
            for (int j = 0; j < cols; j++) {
                out.writeUTF(names[i][j]);
                out.writeInt(scores[i][j]);
            }
        }
        byte[] result = byteStream.toByteArray();
        byteStream.close();
        return result;
    }

    public int getRows() {
        return rows;
    }

    public int getCols() {
        return cols;
    }

    public int getTopScore() {
        return scores[0][0];
    }

    public void insert(String name, int value) throws Exception {
        int i;
        // Stops at the first row whose score is not above the new value, so ties go above existing
        // equal scores. Example: 5000, 3000, 1000, 1000, 1000 with 2000 gives i 2; rows 2 and 3
        // shift down, the last entry drops, and the table becomes 5000, 3000, 2000, 1000, 1000.
        for (i = 0; i <= rows - 1 && value < scores[i][0]; i++) { }
        for (int j = rows - 1; j > i; j--) {
            names[j][0] = names[j - 1][0];
            scores[j][0] = scores[j - 1][0];
        }
        // When the value is below every row, i equals rows, nothing changes, and the table is
        // still saved.
        if (i < rows) {
            names[i][0] = name;
            scores[i][0] = value;
        }
        save();
    }
}
