/*
 * Stand-in for mva3's HeaderSection (not served): a header row followed by its sections.
 */
package mva3.adapter;

import java.util.ArrayList;
import java.util.List;

public class HeaderSection<H> extends Section {
    private final H header;
    private final List<Section> sections = new ArrayList<>();

    public HeaderSection(H header) {
        this.header = header;
    }

    public void addSection(Section section) {
        sections.add(section);
    }

    @Override
    void addRows(List<MultiViewAdapter.Row> rows) {
        rows.add(new MultiViewAdapter.Row(header, null));
        for (Section section : sections) {
            section.addRows(rows);
        }
    }
}
