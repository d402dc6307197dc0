package com.zalvevio.api.free.datatypes.bioinformatics.chemistry;

public class Atom {
}
