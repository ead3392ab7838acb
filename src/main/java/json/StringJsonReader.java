/*
 * JSON lexer over an in-memory string. Each operation first calls skipWhitespace, which moves
 * position past spaces, tabs, line breaks and comments. It then inspects the character found
 * there. A position of -1 means reading has ended. peekToken leaves position on the character;
 * nextToken and expectChar step past it. Both token methods return 10 when no character remains.
 */
package json;

import text.StringUtils;

public final class StringJsonReader extends JsonReader {
    @Override
    public final boolean canReadValue() {
        int pos = skipWhitespace();
        String s = this.source;
        // pos is -1 once the reader has ended, and equals the length at end of text; either way no
        // value can start.
        boolean result = pos < s.length() && pos != -1;
        if (result) {
            // A separator or closing bracket means no value starts here, while any other character
            // counts; for example, "  ]" skips to index 2 and returns false. Position stays on
            // that character.
            switch (s.charAt(pos)) {
                case ',':
                case ':':
                case ']':
                case '}':
                    return false;

                default:
                    return true;
            }
        } else return false;
    }

    public StringJsonReader(String string) {
        super(string);
    }

    @Override
    public final byte nextToken() {
        int pos = skipWhitespace();
        String s = this.source;
        if (pos < s.length() && pos != -1) {
            // Consumes the character, so the next call starts after it.
            this.position = pos + 1;
            return CharTokens.classify(s.charAt(pos));
        } else return 10;
    }

    @Override
    public final void expectChar(char c) {
        int pos = skipWhitespace();
        String s = this.source;
        if (pos < s.length() && pos != -1) {
            char cc = s.charAt(pos);
            this.position = pos+1;
            // On a mismatch, position has already moved past the wrong character when failExpected
            // runs.
            if (cc != c) failExpected(c);
        } else {
            // At end of input position becomes -1 before the failure is reported.
            this.position = -1;
            failExpected(c);
        }
    }

    @Override
    public final byte peekToken() {
        int pos = skipWhitespace();
        String s = this.source;
        if (pos < s.length() && pos != -1) {
            this.position = pos;
            return CharTokens.classify(s.charAt(pos));
        } else return 10;
    }

    // Skips whitespace and comments; returns the new position, or -1 if reading already ended.
    @Override
    public final int skipWhitespace() {
        int offset = position;
        if (offset != -1) {
            String s = this.source;
            while (offset < s.length()) {
                char c = s.charAt(offset);
                switch (c) {
                    case ' ':
                    case '\n':
                    case '\r':
                    case '\t': {
                        offset++;
                        break;
                    }
                    case '/':
                        // A lone '/' at the very end stops skipping, so the caller sees it as a
                        // character.
                        if (offset + 1 >= s.length()) {
                            position = offset;
                            return offset;
                        }
                        c = s.charAt(offset + 1);
                        switch (c) {
                            case '*':
                                offset += 2;
                                offset = StringUtils.indexOf(s, "*/", offset, false, 4);
                                if (offset == -1) {
                                    position = s.length();
                                    JsonReader.fail(this, "Expected end of the block comment: \"*/\", but had EOF instead", 0, null, 6);
                                } else {
                                    // Skip "*/"
                                    offset += 2;
                                }
                                break;
                            case '/':
                                offset += 2;
                                // A line comment ends at the next newline, which the whitespace
                                // case then consumes; "// x\n1" from 0 finds the newline at 4 and
                                // stops on '1' at 5. Without a newline, the rest of the text is
                                // skipped.
                                offset = StringUtils.indexOf(s, '\n', offset, false, 4);
                                if (offset == -1) {
                                    offset = s.length();
                                }
                                break;
                            default:
                                // A '/' that does not start a comment is left as the next token.
                                position = offset;
                                return offset;
                        }
                        break;
                    default:
                        position = offset;
                        return offset;
                }
            }
            // Ran off the end: position becomes the string length, not -1, so later reads see end
            // of input.
            position = offset;
        }
        return offset;
    }
}
