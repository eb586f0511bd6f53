/*
 * Describes one move on the board grid and applies or reverses it on a PieceType[][] passed in by
 * the caller. Outside KAPIT mode, perform records a single diagonal capture in jumpRow, jumpCol
 * and eatenPiece. In KAPIT mode it collects line captures into eatenPieces through
 * checkCaptureTypeTwo and analyzeBoard. undo reads those same fields to put the board back, so it
 * must run on the same instance and the same board after perform, and before that instance is
 * performed again.
 */
package com.ralranex.game.damhaji;

import com.ralranex.game.damhaji.Settings.BoardSize;
import com.ralranex.game.damhaji.Settings.Mode;

import java.util.ArrayList;

public class Move {
    public int fromRow, fromCol, toRow, toCol;
    public ArrayList<Move> listOfJump = new ArrayList<Move>();
    public boolean isJustKing = false; // mark whether the piece becomes king in this move
    /**
     * Set by perform when a capture is found outside KAPIT mode and cleared by undo; Negamax reads
     * it to decide whether to extend a jump chain.
     */
    public boolean isJump;
    /**
     * Square of the piece captured by the last non-KAPIT perform; update and undo read it.
     */
    int jumpRow, jumpCol;
    public boolean isUndo = false;
    /**
     * Type that stood on the captured square before perform marked it EATEN; undo writes it back,
     * and update treats non-null as a capture having happened.
     */
    PieceType eatenPiece;
    /**
     * Captures found in KAPIT mode; each entry keeps its square and type so undo can restore it.
     */
    ArrayList<EatenPiece> eatenPieces;

    public Move(int fromRow, int fromCol, int toRow, int toCol) {
        this.fromRow = fromRow;
        this.fromCol = fromCol;
        this.toRow = toRow;
        this.toCol = toCol;

        // Only this constructor creates the list that KAPIT-mode perform appends to.
        eatenPieces = new ArrayList<EatenPiece>();
    }

    /**
     * Presets isJump from the caller; eatenPieces is not created here and stays null.
     */
    public Move(int fromRow, int fromCol, int toRow, int toCol, boolean isJump) {
        this.fromRow = fromRow;
        this.fromCol = fromCol;
        this.toRow = toRow;
        this.toCol = toCol;
        this.isJump = isJump;
    }

    /**
     * Finishes a non-KAPIT capture by turning the EATEN marker left by perform into an empty
     * square; does nothing when no piece was taken.
     */
    void update(PieceType[][] pieces) {
        if (eatenPiece != null) {
            pieces[jumpRow][jumpCol] = PieceType.EMPTY_SQUARE;
        }
    }

    void perform(PieceType[][] pieces) {
        // Every mode except KAPIT captures by jumping diagonally over one piece.
        if (Settings.mode != Mode.KAPIT) {
            // The moved piece is read back from the destination below to decide how capture and
            // promotion apply.
            pieces[toRow][toCol] = pieces[fromRow][fromCol];
            pieces[fromRow][fromCol] = PieceType.EMPTY_SQUARE;

            // remove eaten piece(s)

            if (Settings.longMove && pieces[toRow][toCol] != PieceType.PLAYER_1_NORMAL && pieces[toRow][toCol] != PieceType.PLAYER_2_NORMAL) {
                // A one-row move can't capture, so only distances of two or more are scanned.
                if (fromRow - toRow >= 2 || fromRow - toRow <= -2) {
                    int row, col, eRow, eCol;
                    row = fromRow;
                    col = fromCol;
                    // Each branch reads a square and then steps, so the captured square is the
                    // current position minus one step: from (5,5) to (2,2) with a piece at (3,3),
                    // the read at (3,3) leaves row at 2 and eRow = 3. The start square was emptied
                    // above, so the first read never matches, and only the first occupied square
                    // is taken.
                    if (row > toRow && col > toCol) {
                        while (row > toRow && col > toCol) {
                            if (pieces[row--][col--] != PieceType.EMPTY_SQUARE) {
                                jumpRow = eRow = row + 1;
                                jumpCol = eCol = col + 1;
                                isJump = true;
                                eatenPiece = pieces[eRow][eCol];
                                // Marked EATEN rather than emptied, so update can clear it later
                                // and undo can restore eatenPiece.
                                pieces[eRow][eCol] = PieceType.EATEN;
                                break;
                            }
                        }
                    } else if (row > toRow && col < toCol) {
                        while (row > toRow && col < toCol) {
                            if (pieces[row--][col++] != PieceType.EMPTY_SQUARE) {
                                jumpRow = eRow = row + 1;
                                jumpCol = eCol = col - 1;
                                isJump = true;
                                eatenPiece = pieces[eRow][eCol];
                                pieces[eRow][eCol] = PieceType.EATEN;
                                break;
                            }
                        }
                    } else if (row < toRow && col < toCol) {
                        while (row < toRow && col < toCol) {
                            if (pieces[row++][col++] != PieceType.EMPTY_SQUARE) {
                                jumpRow = eRow = row - 1;
                                jumpCol = eCol = col - 1;
                                isJump = true;
                                eatenPiece = pieces[eRow][eCol];
                                pieces[eRow][eCol] = PieceType.EATEN;
                                break;
                            }
                        }
                    } else if (row < toRow && col > toCol) {
                        while (row < toRow && col > toCol) {
                            if (pieces[row++][col--] != PieceType.EMPTY_SQUARE) {
                                jumpRow = eRow = row - 1;
                                jumpCol = eCol = col + 1;
                                isJump = true;
                                eatenPiece = pieces[eRow][eCol];
                                pieces[eRow][eCol] = PieceType.EATEN;
                                break;
                            }
                        }
                    }
                }
            } else {
                // Only a move of exactly two rows captures, and the taken piece sits on the
                // midpoint: (2,3) to (4,5) takes (3,4).
                if (fromRow - toRow == 2 || fromRow - toRow == -2) {
                    // ::: remove eaten piece(s) :::
                    jumpRow = (fromRow + toRow) / 2;
                    jumpCol = (fromCol + toCol) / 2;
                    eatenPiece = pieces[jumpRow][jumpCol];
                    pieces[jumpRow][jumpCol] = PieceType.EATEN;

                    isJump = true;
                }
            }

            // promote to king:
            if (toCol == 0 && pieces[toRow][toCol] == PieceType.PLAYER_2_NORMAL) {
                pieces[toRow][toCol] = PieceType.PLAYER_2_KING;
                isJustKing = true;
            }
            // 7 for an 8x8 board, 11 for 12x12, otherwise 9.
            int lastCol = (Settings.boardSize == BoardSize.EIGHT) ? 7 : 9;
            lastCol = (Settings.boardSize == BoardSize.TWELVE) ? 11 : lastCol;
            if (toCol == lastCol && pieces[toRow][toCol] == PieceType.PLAYER_1_NORMAL) {
                pieces[toRow][toCol] = PieceType.PLAYER_1_KING;
                isJustKing = true;
            }
        } else {
            // move the piece to another location
            pieces[toRow][toCol] = pieces[fromRow][fromCol];
            pieces[fromRow][fromCol] = PieceType.EMPTY_SQUARE;

            // remove eaten piece(s)
            checkCaptureTypeTwo(toRow, toCol, pieces);
            analyzeBoard(toRow, toCol, pieces);

            if (eatenPieces != null && eatenPieces.size() > 0) {
                for (int i = 0; i < eatenPieces.size(); i++) {
                    eatenPieces.get(i).clear(pieces);
                }
            }
        }
    }

    void undo(PieceType[][] pieces) {
        if (Settings.mode != Mode.KAPIT) {
            pieces[fromRow][fromCol] = pieces[toRow][toCol];
            pieces[toRow][toCol] = PieceType.EMPTY_SQUARE;
            // restore eaten piece(s)
            if (Settings.longMove && pieces[fromRow][fromCol] != PieceType.PLAYER_1_NORMAL && pieces[fromRow][fromCol] != PieceType.PLAYER_2_NORMAL) {
                if (fromRow - toRow >= 2 || fromRow - toRow <= -2) {
                    if (eatenPiece != null) {
                        pieces[jumpRow][jumpCol] = eatenPiece;
                        eatenPiece = null;
                        isJump = false;
                    }
                }
            } else {
                if (fromRow - toRow == 2 || fromRow - toRow == -2) {
                    pieces[jumpRow][jumpCol] = eatenPiece;
                    eatenPiece = null;
                    isJump = false;
                }
            }

            // isJustKing separates a fresh promotion from a piece that was already a king before
            // the move; only a fresh promotion is demoted.
            if (isJustKing) {
                isJustKing = false;
                if (toCol == 0 && pieces[fromRow][fromCol] == PieceType.PLAYER_2_KING) {
                    pieces[fromRow][fromCol] = PieceType.PLAYER_2_NORMAL;
                }
                int lastCol = (Settings.boardSize == BoardSize.EIGHT) ? 7 : 9;
                lastCol = (Settings.boardSize == BoardSize.TWELVE) ? 11 : lastCol;
                if (toCol == lastCol && pieces[fromRow][fromCol] == PieceType.PLAYER_1_KING) {
                    pieces[fromRow][fromCol] = PieceType.PLAYER_1_NORMAL;
                }
            }
        } else {
            pieces[fromRow][fromCol] = pieces[toRow][toCol];
            pieces[toRow][toCol] = PieceType.EMPTY_SQUARE;

            // Each recorded square gets back its own type, and each entry writes only its own
            // square, so the order of entries and any duplicates leave the same board.
            if (eatenPieces != null && eatenPieces.size() > 0) {
                for (int i = 0; i < eatenPieces.size(); i++) {
                    eatenPieces.get(i).restore(pieces);
                }
            }
        }
    }

    /**
     * Custodial capture: in each of four directions, finds the nearest own piece and records every
     * square between if all of them hold opponentPiece. Only the first own piece per direction is
     * tried. For example, the mover at column 2, opponents at 3 and 4 and an own piece at 5 record
     * 3 and 4. An own piece right next to the mover gives 0 == 0 and records nothing.
     */
    void analyzeBoard(int r, int c, PieceType[][] pieces) {
        PieceType thisPiece = pieces[r][c];
        // Only normal pieces are captured: any mover other than PLAYER_1_NORMAL, kings included,
        // is paired with PLAYER_1_NORMAL as its opponent.
        PieceType opponentPiece = thisPiece == PieceType.PLAYER_1_NORMAL ? PieceType.PLAYER_2_NORMAL : PieceType.PLAYER_1_NORMAL;
        // Edge length from Settings.boardSize: 8, 10 or 12. Both values are always equal, so
        // swapping one for the other as a scan bound gives the same limit.
        int totalRow = 8;
        int totalCol = 8;
        totalRow = (Settings.boardSize == BoardSize.TEN) ? 10 : totalRow;
        totalCol = (Settings.boardSize == BoardSize.TEN) ? 10 : totalCol;
        totalRow = (Settings.boardSize == BoardSize.TWELVE) ? 12 : totalRow;
        totalCol = (Settings.boardSize == BoardSize.TWELVE) ? 12 : totalCol;

        int eatenOpponent;

        boolean isOpponentFound;

        // search move to East
        isOpponentFound = false;
        // East is increasing column; the i >= c test always holds, and the loop ends at the edge
        // or after the first own piece.
        for (int i = c + 1; i >= c && i < totalRow && !isOpponentFound; i++) {
            if (pieces[r][i] == thisPiece) {
                eatenOpponent = 0;
                for (int j = c + 1; j < i; j++) {
                    // An empty gap stops the count short, so the equality test below fails and
                    // nothing is captured in this direction.
                    if (pieces[r][j] == PieceType.EMPTY_SQUARE)
                        break;
                    if (pieces[r][j] == opponentPiece) {
                        eatenOpponent++;
                    }
                }
                if (eatenOpponent == i - c - 1) {
                    // mark all pieces for delete
                    for (int j = c + 1; j < i; j++) {
                        eatenPieces.add(new EatenPiece(r, j, opponentPiece));
                    }
                }
                isOpponentFound = true;
            }
        }

        // search move to West
        isOpponentFound = false;
        // West mirrors East along decreasing columns.
        for (int i = c - 1; i <= c && i >= 0 && !isOpponentFound; i--) {
            if (pieces[r][i] == thisPiece) {
                eatenOpponent = 0;
                for (int j = c - 1; j > i; j--) {
                    if (pieces[r][j] == PieceType.EMPTY_SQUARE)
                        break;
                    if (pieces[r][j] == opponentPiece) {
                        eatenOpponent++;
                    }
                }
                if (eatenOpponent == c - i - 1) {
                    // mark all pieces for delete
                    for (int j = c - 1; j > i; j--) {
                        eatenPieces.add(new EatenPiece(r, j, opponentPiece));
                    }
                }
                isOpponentFound = true;
            }
        }

        // search move to North
        isOpponentFound = false;
        // North scans decreasing rows.
        for (int i = r - 1; i <= r && i >= 0 && !isOpponentFound; i--) {
            if (pieces[i][c] == thisPiece) {
                eatenOpponent = 0;
                for (int j = r - 1; j > i; j--) {
                    if (pieces[j][c] == PieceType.EMPTY_SQUARE)
                        break;
                    if (pieces[j][c] == opponentPiece) {
                        eatenOpponent++;
                    }
                }
                if (eatenOpponent == r - i - 1) {
                    // mark all pieces for delete
                    for (int j = r - 1; j > i; j--) {
                        eatenPieces.add(new EatenPiece(j, c, opponentPiece));
                    }
                }
                isOpponentFound = true;
            }
        }

        // search move to South
        isOpponentFound = false;
        // South scans increasing rows, bounded by totalCol, which equals totalRow.
        for (int i = r + 1; i >= r && i < totalCol && !isOpponentFound; i++) {
            if (pieces[i][c] == thisPiece) {
                eatenOpponent = 0;
                for (int j = r + 1; j < i; j++) {
                    if (pieces[j][c] == PieceType.EMPTY_SQUARE)
                        break;
                    if (pieces[j][c] == opponentPiece) {
                        eatenOpponent++;
                    }
                }
                if (eatenOpponent == i - r - 1) {
                    // mark all pieces for delete
                    for (int j = r + 1; j < i; j++) {
                        eatenPieces.add(new EatenPiece(j, c, opponentPiece));
                    }
                }
                isOpponentFound = true;
            }
        }
    }

    /**
     * Records two opponent pieces that flank an unbroken line of the mover's own pieces, the mover
     * included. It finds the nearest opponent east at i, then walks west from i-1 to the next
     * opponent at j, counting own pieces. Opponents at columns 1 and 4 with own pieces at 2 and 3
     * give a count of 2 = 4-1-1, so columns 1 and 4 are both recorded.
     */
    void checkCaptureTypeTwo(int r, int c, PieceType[][] pieces) {
        PieceType thisPiece = pieces[r][c];
        PieceType opponentPiece = thisPiece == PieceType.PLAYER_1_NORMAL ? PieceType.PLAYER_2_NORMAL : PieceType.PLAYER_1_NORMAL;
        int totalRow, totalCol;
        totalRow = 8;
        totalCol = 8;
        totalRow = (Settings.boardSize == BoardSize.TEN) ? 10 : totalRow;
        totalCol = (Settings.boardSize == BoardSize.TEN) ? 10 : totalCol;
        totalRow = (Settings.boardSize == BoardSize.TWELVE) ? 12 : totalRow;
        totalCol = (Settings.boardSize == BoardSize.TWELVE) ? 12 : totalCol;
        boolean isOpponentFound;
        int eatenOpponent;
        int j;

        // search move to East
        isOpponentFound = false;
        for (int i = c + 1; i >= c && i < totalRow && !isOpponentFound; i++) {
            if (pieces[r][i] == opponentPiece) {
                eatenOpponent = 0;
                // Because this walk back crosses the mover, one scan reaches the nearest opponents
                // on both sides, so no west pass is needed; the north scan does the same for the
                // column.
                for (j = i - 1; j >= 0 && pieces[r][j] != opponentPiece; j--) {
                    if (pieces[r][j] == thisPiece) {
                        eatenOpponent++;
                    }
                }
                // With no opponent to the west, j ends at -1; clamping to 0 keeps the index in
                // range, and square 0 was already seen not to hold an opponent, so nothing is
                // recorded.
                if (j < 0)
                    j = 0;
                if (pieces[r][j] == opponentPiece)
                    if (eatenOpponent == i - j - 1) {
                        // mark both opponent but donot remove yet!
                        eatenPieces.add(new EatenPiece(r, i, opponentPiece));
                        eatenPieces.add(new EatenPiece(r, j, opponentPiece));
                    }

                isOpponentFound = true;
            }
        }

        // search move to North
        isOpponentFound = false;
        for (int i = r - 1; i <= r && i >= 0 && !isOpponentFound; i--) {
            if (pieces[i][c] == opponentPiece) {
                eatenOpponent = 0;
                // Walks south past the mover to the nearest opponent or the bottom edge.
                for (j = i + 1; j < totalRow && pieces[j][c] != opponentPiece; j++) {
                    if (pieces[j][c] == thisPiece) {
                        eatenOpponent++;
                    }
                }
                // Same clamp as above at the bottom edge.
                if (j > totalRow - 1)
                    j = totalRow - 1;
                if (pieces[j][c] == opponentPiece)
                    if (eatenOpponent == j - i - 1) {
                        // mark both opponent but donot remove yet!
                        eatenPieces.add(new EatenPiece(i, c, opponentPiece));
                        eatenPieces.add(new EatenPiece(j, c, opponentPiece));
                    }

                isOpponentFound = true;
            }
        }

    }

    /**
     * One captured square and the type to put back; clear and restore touch only that square.
     */
    class EatenPiece {
        int row, col;
        PieceType type;

        EatenPiece(int r, int c, PieceType type) {
            row = r;
            col = c;
            this.type = type;
        }

        void restore(PieceType[][] pieces) {
            pieces[row][col] = type;
        }

        void clear(PieceType[][] pieces) {
            pieces[row][col] = PieceType.EMPTY_SQUARE;
        }

    }

    @Override
    public String toString() {
        return "from:(" + this.fromRow + "," + this.fromCol + ") to:(" + this.toRow + "," + this.toCol + ")";
    }
}
