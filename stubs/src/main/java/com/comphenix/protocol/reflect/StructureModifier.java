/* Stand-in of ProtocolLib 4.x (stubs/): the fields of one type in a packet, by index. */
package com.comphenix.protocol.reflect;

import java.util.List;

public class StructureModifier<TField> {
    private final List<TField> fields;

    public StructureModifier(List<TField> fields) {
        this.fields = fields;
    }

    public TField read(int fieldIndex) {
        return fields.get(fieldIndex);
    }

    public StructureModifier<TField> write(int fieldIndex, TField value) {
        fields.set(fieldIndex, value);
        return this;
    }
}
