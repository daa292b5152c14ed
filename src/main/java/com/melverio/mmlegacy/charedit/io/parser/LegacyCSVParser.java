/*
 * Reads a comma-separated text stream into a header list and rows of cells, skipping lines that
 * start with #. parse takes the first remaining line as the header, then splits each further line
 * into entries with nextEntry, which handles quotes. An entry holding a comma becomes a String[]
 * cell, any other a String. Result wraps header and rows and finds cells by header name through a
 * linear search of the header.
 */
package com.melverio.mmlegacy.charedit.io.parser;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class LegacyCSVParser
{
    /**
     * Rows are not checked against the header: a row may be shorter or longer, and each cell is
     * either a String or a String[].
     */
    public class Result
    {
        private List<String> header;
        private List<List<Object>> data;

        public Result(final List<String> header, final List<List<Object>> list)
        {
            this.setHeader(header);
            this.setData(list);
        }

        /**
         * The first match wins for duplicate names; an unknown name gives -1, which row.get in the
         * lookups below rejects with an IndexOutOfBoundsException.
         */
        private int findHeaderNumberByHeaderName(final String headerName)
        {
            int i = 0;
            for (final String h : this.header)
            {
                if (h.equals(headerName))
                {
                    return i;
                }
                i++;
            }
            return -1;
        }

        public String getHeaderName(final int index)
        {
            return this.header.get(index);
        }

        /**
         * Collects the named column in row order; every row must be long enough for that index.
         */
        public List<Object> getColumnData(final String headerName)
        {
            final int headerNumber =
                this.findHeaderNumberByHeaderName(headerName);
            final List<Object> colData = new ArrayList<Object>(this.header.size());
            for (final List<Object> row : this.data)
            {
                colData.add(row.get(headerNumber));
            }
            return colData;
        }

        public Object getCellByHeaderName(final List<Object> row,
                                          final String headerName)
        {
            final int i = this.findHeaderNumberByHeaderName(headerName);
            return row.get(i);
        }

        public List<Object> getRowData(final int index)
        {
            return this.data.get(index);
        }

        public List<String> getHeader()
        {
            return this.header;
        }

        private void setHeader(final List<String> header)
        {
            this.header = header;
        }

        public List<List<Object>> getData()
        {
            return this.data;
        }

        private void setData(final List<List<Object>> data)
        {
            this.data = data;
        }

    }

    /**
     * Prints header and rows as 40-wide columns, joining String[] cells back with commas.
     */
    public static void main(final String[] args) throws FileNotFoundException,
                                                IOException
    {
        final LegacyCSVParser parser = new LegacyCSVParser();
        final Result res =
            parser.parse(new FileInputStream("CharacterClassStaticData.csv"));
        System.out.println();
        for (final String header : res.getHeader())
        {
            System.out.print(LegacyCSVParser.norm(header));
        }
        System.out.println();
        for (final List<Object> row : res.getData())
        {
            String sAll;
            for (final Object cell : row)
            {
                if (cell instanceof String)
                {
                    System.out.print(LegacyCSVParser.norm((String) cell));
                } else
                {
                    final String[] parts = (String[]) cell;
                    sAll = "";
                    for (final String part : parts)
                    {
                        sAll += part + ",";
                    }
                    System.out.print(LegacyCSVParser.norm(sAll.substring(0,
                        sAll.length() - 1)));
                }
            }
            System.out.println();
        }
    }

    /**
     * Pads with spaces to 40 characters; longer strings come back unchanged.
     */
    public static String norm(String s)
    {
        while (s.length() < 40)
        {
            s += " ";
        }
        return s;
    }

    public Result parse(final InputStream in) throws IOException
    {
        String line;
        final List<String> header = new ArrayList<String>();
        final List<List<Object>> list = new ArrayList<List<Object>>();
        final BufferedReader br = new BufferedReader(new InputStreamReader(in));
        // The first non-comment line is the header; input with none leaves line null, and split
        // then throws a NullPointerException.
        line = this.nextLine(br);
        // The header split ignores quotes, and String.split drops trailing empty names, so "a,b,,"
        // gives two header entries.
        for (String headerEntry : line.split("\\,"))
        {
            header.add(headerEntry);
        }

        // y is the index of the next row. A row is created only when its first entry is found, so a
        // line whose first entry is empty adds no row.
        int y = 0;
        while ((line = this.nextLine(br)) != null)
        {
            // getBytes uses the platform charset. nextEntry reads one byte to one char and decodes
            // the entry's bytes back with the same charset. The added "\n" ends the last entry, so
            // "a,,b," gives the cells "a", "", "b" and "".
            final ByteArrayInputStream bain =
                new ByteArrayInputStream((line + "\n").getBytes());
            String entry;
            // Stops at the end of the line, or at an empty entry while this line has no row yet;
            // once a row exists, empty entries are kept as "" cells.
            while (bain.available() > 0
                && (!(entry = this.nextEntry(bain)).equals("") || y < list.size()))
            {
                List<Object> row = null;
                if (y >= list.size())
                {
                    row = new ArrayList<Object>();
                    list.add(row);
                } else
                {
                    row = list.get(y);
                }
                // Only a quoted entry can hold a comma: the line text "1,2" in quotes yields the
                // cell {"1", "2"}.
                if (entry.contains(","))
                {
                    row.add(entry.split("\\,"));
                } else
                {
                    row.add(entry);
                }
            }
            // Each line that added cells thereby filled exactly one new row, and the next line
            // starts a fresh one.
            y = list.size();
        }
        return new Result(header, list);
    }

    /**
     * Skips lines whose trimmed text starts with #, recursing once per skipped line; returns null
     * at end of stream.
     */
    private String nextLine(final BufferedReader reader) throws IOException
    {
        String line = null;
        if ((line = reader.readLine()) != null)
        {
            if (line.trim().startsWith("#"))
            {
                return this.nextLine(reader);
            }
            return line;
        } else
        {
            return line;
        }
    }

    /**
     * Reads up to the next comma, semicolon or newline outside quotes. Quote marks are dropped and
     * separators inside quotes are kept. The result is decoded with the platform charset and
     * trimmed, and "" is returned at end of stream.
     */
    private String nextEntry(final ByteArrayInputStream in) throws IOException
    {
        String ret = "";
        int i = 0;
        char c;
        boolean inString = false;
        while ((i = in.read()) != -1)
        {
            c = (char) i;
            // A doubled quote closes and reopens the string, so "a""b" reads as ab.
            if (inString)
            {
                if (c == '"')
                {
                    inString = false;
                }
                else
                {
                    ret += c;
                }
            }
            else if (c == ',' || c == ';' || c == '\n')
            {
                break;
            } else if (c == '"')
            {
                inString = true;
            } else
            {
                ret += c;
            }
        }
        // Each char holds one byte below 256, so ISO-8859-1 restores the original bytes before the
        // platform-charset decode; a two-byte UTF-8 letter read as two chars becomes one letter
        // again when that charset is UTF-8.
        return new String(ret.getBytes(StandardCharsets.ISO_8859_1)).trim();
    }
}
